package com.solvenix.dogefut18.crash;

import java.util.Random;

public class Crash {

    Random rand;

    public Crash(Random rand) {
        this.rand = rand;
    }

    /**
     * Returns a crash point in hundredths, 100/u for a uniform u, so u=0.5 gives 200 (2.00x).
     * Draws above 1000000 (u below 0.0001) are retried.
     */
    public int nextCrash() {
        while (true) {
            double en = rand.nextDouble();

            int res = 0;

            if (en < 0.0001f) {
                res = 0;
            } else {
                res = (int) ((1f / en) * 100);
            }
            if (res >= 100 && res <= 1000000) {
                return res;
            }

        }
    }



}
