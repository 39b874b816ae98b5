/*
 * Draws crash points in hundredths of a multiplier as 100 divided by a uniform draw, truncated:
 * 0.5 gives 200 (2.00x). A draw below 0.0001 gives 0 and is redrawn.
 */
package com.solvenix.dogefut18.crash;

import java.util.Random;

public class Crash {

    Random rand;

    public Crash(Random rand) {
        this.rand = rand;
    }

    public int nextCrash() {
        while (true) {
            double uniform = rand.nextDouble();

            int crashPoint = 0;

            if (uniform < 0.0001f) {
                crashPoint = 0;
            } else {
                crashPoint = (int) ((1f / uniform) * 100);
            }
            if (crashPoint >= 100 && crashPoint <= 1000000) {
                return crashPoint;
            }

        }
    }



}
