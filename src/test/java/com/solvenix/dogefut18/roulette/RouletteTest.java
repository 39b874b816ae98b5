/*
 * Checks Roulette's spin logic without Android. It looks at which number wins, which colour that
 * number has, and how much each colour pays. The expected colour comes from WHEEL: index 0 is
 * colour 0, odd indexes are colour 1 and even indexes above 0 are colour 2. The tests go by
 * getWinColor's codes 0, 1 and 2 and expect payouts that the tests tie to each stake argument.
 */
package com.solvenix.dogefut18.roulette;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RouletteTest {

    // colour of each number on the wheel: 0 green, then black and red alternate along the wheel
    private static final int[] WHEEL = {0, 11, 5, 10, 6, 9, 7, 8, 1, 14, 2, 13, 3, 12, 4};

    private static int colourOf(int number) {
        for (int i = 0; i < WHEEL.length; i++) {
            if (WHEEL[i] == number) {
                // For example, 11 sits at index 1, so it is colour 1, and 10 at index 3 is also
                // colour 1. 5 at index 2 is colour 2.
                return i == 0 ? 0 : (i % 2 == 1 ? 1 : 2);
            }
        }
        // A number not on the wheel fails the test.
        throw new AssertionError(number);
    }

    @Test
    public void spinLandsOnTheWinnerUnderThePointerAndPaysOnlyItsColour() {
        Roulette roulette = new Roulette();
        for (int spin = 0; spin < 300; spin++) {
            // The stakes are 10, 20 and 5, and getBet must report their total of 35.
            roulette.go(320, 40, 10, 20, 5);
            int winner = roulette.getWinnerNumber();
            int colour = roulette.getWinColor();
            assertEquals(colourOf(winner), colour);
            // the winner is the number drawn in the box under the centre of the view
            int box = (int) (320 / (2f * 40) + roulette.getPassesFloat());
            assertEquals(winner, roulette.getNumberAt(roulette.getIndexesToShow()[box]));
            assertEquals(35, roulette.getBet());
            if (colour == 0) {
                // A colour 0 win pays 70 gross, fourteen times the stake of 5.
                assertEquals(70, roulette.getValueWinBrutto());
                assertEquals(65, roulette.getValueWinNetto());
            } else if (colour == 1) {
                // A colour 1 win pays 20 gross, twice the stake of 10.
                assertEquals(20, roulette.getValueWinBrutto());
                assertEquals(10, roulette.getValueWinNetto());
            } else {
                // A colour 2 win pays 40 gross, twice the stake of 20.
                assertEquals(40, roulette.getValueWinBrutto());
                assertEquals(20, roulette.getValueWinNetto());
            }
        }
    }

    @Test
    public void aSpinWithNoBetOnTheWinningColourLosesTheWholeBet() {
        Roulette roulette = new Roulette();
        for (int spin = 0; spin < 100; spin++) {
            // Only the last stake, 50, is set; that is the stake that pays on colour 0 above.
            roulette.go(320, 40, 0, 0, 50);
            if (roulette.getWinColor() != 0) {
                assertEquals(0, roulette.getValueWinBrutto());
                // Any other colour pays nothing, and the net is the full 50 lost.
                assertEquals(-50, roulette.getValueWinNetto());
            }
        }
    }
}
