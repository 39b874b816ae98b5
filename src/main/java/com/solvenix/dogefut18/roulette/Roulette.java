/*
 * Computes one roulette spin: a random rotation of a fixed 15-number wheel, a strip of slot
 * indexes to scroll through, the slot where the scroll stops, and the payout. go must run before
 * any getter, because it fills every array and result field, and each later call overwrites them.
 * Number 0 has color 0 (green), 8 to 14 have color 1 (black) and 1 to 7 have color 2 (red). The
 * colors are rotated together with the numbers, so this pairing holds after any shift.
 */
package com.solvenix.dogefut18.roulette;

import java.util.Random;

public class Roulette {

    private int[] indexesToShow;

    private int winner;

    private int valueWinNetto;
    private int valueWinBrutto;

    private int[] imageIndexes;

    private int[] imageColors;

    /**
     * Inverse of imageIndexes: for each number, the slot it sits in after the rotation.
     */
    private int[] numberPostions = new int[15];

    private int bet;

    private int passes;

    private float passesFloat;

    private Random random = new Random();

    public void go(int width, int size, int blackBet, int redBet, int greenBet) {

        // Between 30 and 44 whole slots scroll past before the stop.
        passes = 30 + random.nextInt(15);

        int shift = this.random.nextInt(15);

        int[] numbers = new int[]{0,11,5,10,6,9,7,8,1,14,2,13,3,12,4};

        imageIndexes = circularShiftSingle(numbers, shift);


        int[] colors = new int[]{0,1,2,1,2,1,2,1,2,1,2,1,2,1,2};

        imageColors = circularShiftSingle(colors, shift);

        for(int i=0;i<15;i++) {
            numberPostions[imageIndexes[i]] = i;
        }

        // Long enough to cover the scrolled slots, the visible width in boxes and a margin of 10.
        // Each entry is just its position modulo 15.
        indexesToShow = new int[passes + width/size + 10];

        for(int i=0;i< indexesToShow.length;i++) {
            indexesToShow[i] = i%15;
        }

        // retry until the stop point is not too close to a box edge
        while(true) {
            // Example: width 1000, size 100 and passesFloat 35.4 give stopPoint 5 + 35.4 = 40.4,
            // box 40 and fraction 0.4. That is accepted, and the winner is the number in slot 40 %
            // 15 = 10. A fraction below 0.05 or above 0.95 redraws only the fraction; passes stays
            // the same.
            passesFloat = passes + this.random.nextFloat();
            float stopPoint = (width/(2f*size)+ passesFloat);

            int stopBox = (int) stopPoint;
            float stopFraction = stopPoint - stopBox;

            if(stopFraction >= 0.05 && stopFraction <= 0.95) {
                // indexesToShow[n] is n%15, so this reads the number in slot stopBox%15.
                winner = imageIndexes[indexesToShow[stopBox]];
                break;
            }
        }


         bet = blackBet + redBet + greenBet;

        int winColor = getWinColor();

        // Only the stake on the winning color pays. Black and red pay even money (net = stake,
        // gross = 2x). Green pays net 13x and gross 14x, so greenBet 10 gives 130 and 140. With no
        // stake on the winning color, gross is 0 and net is minus the whole bet.
        if(winColor == 1 && blackBet > 0) {
            valueWinNetto = blackBet;
            valueWinBrutto = 2 * blackBet;
        } else if(winColor == 2 && redBet > 0) {
            valueWinNetto = redBet;
            valueWinBrutto = 2 * redBet;
        } else if(winColor == 0 && greenBet > 0 ) {
            valueWinNetto = 13 * greenBet;
            valueWinBrutto = 14 * greenBet;
        } else  {
            valueWinBrutto=0;
            valueWinNetto = -bet;
        }
    }

    /**
     * Rotates input right by shiftPos in place and returns the same array. For example, shift 2
     * moves the last two entries to the front. shiftPos must be between 0 and the length; 0 leaves
     * the array unchanged.
     */
    public int[] circularShiftSingle(int[] input, int shiftPos) {
        int[] output = new int[shiftPos];

        for(int i=0;i<shiftPos;i++) {
            output[i] = input[input.length - shiftPos + i];
        }

        System.arraycopy(input, 0, input, shiftPos, input.length - shiftPos);

        for(int i=0;i<shiftPos;i++) {
            input[i] = output[i];
        }

        return input;
    }

    /**
     * Color of the slot that holds the winning number, which is slot stopBox % 15.
     */
    public int getWinColor() {
        return imageColors[numberPostions[winner]];
    }


    public int getColorAt(int position) {
        return imageColors[position];
    }

    public int getNumberAt(int position) {
        return imageIndexes[position];
    }

    public int[] getIndexesToShow() {
        return indexesToShow;
    }


    public float getPassesFloat() {
        return passesFloat;
    }

    public int getWinnerNumber() {
        return winner;
    }

    public int getBet() {
        return bet;
    }

    public int getValueWinNetto() {
        return valueWinNetto;
    }

    public int getValueWinBrutto() {
        return valueWinBrutto;
    }
}
