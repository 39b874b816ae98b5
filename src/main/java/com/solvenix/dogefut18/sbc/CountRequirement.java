/*
 * Counts the cards in places 0 to 10 that are present and pass matches, and is met when that count
 * reaches min. Empty places simply add nothing, so a partly filled squad can still pass.
 */
package com.solvenix.dogefut18.sbc;

import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * Met when at least min of the eleven match.
 */
abstract class CountRequirement implements SBCRequirement {
    protected final int min;

    CountRequirement(int min) {
        this.min = min;
    }

    abstract boolean matches(SBCard card);

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squad.getCardAt(i);
            if (card != null && matches(card)) {
                count++;
            }
        }
        // A min of 0 or less is always met, and a min above 11 can never be met. For example, min
        // 3 passes with three matching cards among eight filled places.
        return count >= min;
    }
}
