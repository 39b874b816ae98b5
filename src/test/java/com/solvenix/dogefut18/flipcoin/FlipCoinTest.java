/*
 * Checks FlipCoin.go as a plain calculation over many random rounds. The parity of the round count
 * picks the winning side, and only the stake on the side that comes up pays, at double.
 */
package com.solvenix.dogefut18.flipcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlipCoinTest {

    @Test
    public void onlyTheSideThatComesUpPaysDouble() {
        FlipCoin coin = new FlipCoin();
        for (int round = 0; round < 200; round++) {
            coin.go(100, 30);
            assertTrue(coin.getRoundCount() >= 2 && coin.getRoundCount() <= 7);
            // The round count runs from 2 to 7 half turns, and its parity is the winning index: an
            // even count gives side 0, an odd count gives side 1.
            assertEquals(coin.getRoundCount() % 2, coin.getIndexWin());
            assertEquals(130, coin.getBet());
            // With stakes 100 and 30 the bet is 130. Side 0 winning pays 2 × 100 = 200 gross and
            // 100 net, and side 1 winning pays 2 × 30 = 60 gross and 30 net.
            if (coin.getIndexWin() == 0) {
                assertEquals(200, coin.getValueWinBrutto());
                assertEquals(100, coin.getValueWinNetto());
            } else {
                assertEquals(60, coin.getValueWinBrutto());
                assertEquals(30, coin.getValueWinNetto());
            }
        }
    }

    @Test
    public void aBetOnlyOnTheOtherSideLosesItAll() {
        FlipCoin coin = new FlipCoin();
        for (int round = 0; round < 50; round++) {
            // Only side 1 is staked, so whenever side 0 comes up the gross is 0 and the net is the
            // whole stake lost, -40.
            coin.go(0, 40);
            if (coin.getIndexWin() == 0) {
                assertEquals(0, coin.getValueWinBrutto());
                assertEquals(-40, coin.getValueWinNetto());
            }
        }
    }
}
