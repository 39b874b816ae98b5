/*
 * Met when all eleven places are filled and the squad holds exactly the given number of distinct
 * nations. The nations are counted by the shared helper in MaxDifferentCountryRequirement.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * A full eleven from exactly the given number of nations.
 */
public class ExactlyDifferentNationsRequirement implements SBCRequirement {
    private final int nations;

    public ExactlyDifferentNationsRequirement(int nations) {
        this.nations = nations;
    }

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        // The full-squad check comes first. For example, with nations 3, nine players from three
        // nations fail because two places are empty.
        return new AnyPlayersRequirement().isFulfilled(squad)
                && MaxDifferentCountryRequirement.countNations(squad) == nations;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_different_nations, nations);
    }
}
