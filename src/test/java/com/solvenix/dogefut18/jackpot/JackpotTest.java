/*
 * Checks the Jackpot draw as plain computation. A player's stake is their share of the win chance,
 * and two draws built from the same seed produce the same strip.
 */
package com.solvenix.dogefut18.jackpot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class JackpotTest {

    @Test
    public void stakesAreTheChancesAndAPlayerWithoutStakeNeverWins() {
        // Stakes of 0, 300 and 100 give player 1 a share of 300 / 400, about 3000 of 4000 draws.
        // The range 2800 to 3200 allows for chance, while a zero stake must never win.
        List<Integer> chances = Arrays.asList(0, 300, 100);
        int[] wins = new int[3];
        Random seeds = new Random(7);
        for (int i = 0; i < 4000; i++) {
            wins[new Jackpot(new Random(seeds.nextInt()), chances, 34).getWinIndex()]++;
        }
        assertTrue(wins[0] == 0);
        assertTrue(Arrays.toString(wins), wins[1] > 2800 && wins[1] < 3200);
    }

    @Test
    public void theSameSeedGivesTheSameStripOnEveryDevice() {
        List<Integer> chances = Arrays.asList(500, 20, 70, 10);
        int seed = Integer.MAX_VALUE + 12345; // seeds are int sums and may wrap
        // Two Jackpots built from Random objects with the same wrapped seed, the same stakes and a
        // strip length of 34 must give equal image indexes.
        assertArrayEquals(new Jackpot(new Random(seed), chances, 34).getImageIndexes(),
                new Jackpot(new Random(seed), chances, 34).getImageIndexes());
    }
}
