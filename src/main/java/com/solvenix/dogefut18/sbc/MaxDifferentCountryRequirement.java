/*
 * Counts the distinct nation ids among the filled places 0 to 10 and is met when that count is at
 * most max. The static counter is also used by the exact-nations and one-country checks.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

/**
 * The eleven come from at most max nations.
 */
public class MaxDifferentCountryRequirement implements SBCRequirement {
    private final int max;

    public MaxDifferentCountryRequirement(int max) {
        this.max = max;
    }

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        // Empty places add no nation, so an empty squad counts 0 and passes any max of 0 or more.
        return countNations(squad) <= max;
    }

    static int countNations(SquadBuilder squad) {
        // The set keeps each nation id once. For example, nation ids 14, 14 and 27 give a count of
        // 2.
        Set<Integer> nations = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            SBCard card = squad.getCardAt(i);
            if (card != null) {
                nations.add(card.getNationId());
            }
        }
        return nations.size();
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_max_nations, max);
    }
}
