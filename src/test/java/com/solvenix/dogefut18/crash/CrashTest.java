/*
 * Checks the crash-point draw using a Random whose nextDouble returns fixed values in order.
 */
package com.solvenix.dogefut18.crash;

import static org.junit.Assert.assertEquals;

import java.util.Random;
import org.junit.Test;

public class CrashTest {

    private static Random drawing(final double... values) {
        return new Random() {
            int next;

            @Override
            public double nextDouble() {
                return values[next++];
            }
        };
    }

    @Test
    public void crashPointIsTheInverseOfTheDrawInHundredths() {
        assertEquals(200, new Crash(drawing(0.5)).nextCrash());
        assertEquals(100, new Crash(drawing(0.999)).nextCrash());
    }

    @Test
    public void drawsTooSmallForTheCapAreDrawnAgain() {
        // The draws 0.00005 and 0.0 must both be skipped, so the third draw, 0.25, gives 1 / 0.25
        // = 4.00x, or 400.
        assertEquals(400, new Crash(drawing(0.00005, 0.0, 0.25)).nextCrash());
    }
}
