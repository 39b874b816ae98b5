package com.solvenix.dogefut18.jackpot;

import com.solvenix.dogefut18.utils.RandomCollection;

import java.util.List;
import java.util.Random;

/**
 * One jackpot draw, made like the case draw of DrawGenerator: a strip of player indexes, each slot
 * drawn independently with the players' stakes as weights, and the winner read from slot 31,
 * where the strip stops. A player with no stake never appears. Every device that builds it with
 * the same seed and the same chances gets the same strip.
 */
public class Jackpot {

    static final int WIN_SLOT = 31;

    private final int[] imageIndexes;

    public Jackpot(Random random, List<Integer> chances, int stripLength) {
        RandomCollection<Integer> randomCollection = new RandomCollection<>(random);
        for (int i = 0; i < chances.size(); i++) {
            if (chances.get(i) > 0) {
                randomCollection.add(chances.get(i), i);
            }
        }

        imageIndexes = new int[stripLength];
        for (int i = 0; i < stripLength; i++) {
            imageIndexes[i] = randomCollection.next();
        }
    }

    public int getWinIndex() {
        return imageIndexes[WIN_SLOT];
    }

    public int[] getImageIndexes() {
        return imageIndexes;
    }
}
