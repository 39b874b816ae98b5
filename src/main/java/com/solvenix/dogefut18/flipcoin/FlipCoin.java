/*
 * Simulates one coin flip and settles a two-sided bet: go() picks a round count, takes the winning
 * side from its parity, and stores the stake and payouts that the getters report until the next
 * go().
 */
package com.solvenix.dogefut18.flipcoin;

import java.util.Random;

public class FlipCoin {

    private Random rand;

    private int roundCount;
    private int indexWin;
    private int bet;
    private int valueWinBrutto;
    private int valueWinNetto;

    public  FlipCoin() {
        rand = new Random();
    }

    public void go(int betOnZero, int betOnOne) {
        // Gives 2 to 7: three even and three odd values, so each side wins equally often, and an
        // even count means side zero wins.
        roundCount = rand.nextInt(6)+2;
        indexWin= roundCount%2;
        bet = betOnZero+betOnOne;
        if(indexWin ==0 && betOnZero>0) {
            valueWinNetto = betOnZero;
            valueWinBrutto = betOnZero*2;
        } else if(indexWin ==1 && betOnOne>0){
            valueWinNetto = betOnOne;
            valueWinBrutto = betOnOne*2;
        } else {
            // A loss gives a negative net and zero gross, e.g. go(100,0) with roundCount 5 gives
            // netto -100 and brutto 0.
            valueWinNetto = -bet;
            valueWinBrutto = 0;
        }
    }

    public int getIndexWin() {
        return indexWin;
    }

    public int getRoundCount() {
        return roundCount;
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
