/*
 * Met when the squad builder's team chemistry is at least min. Unlike the count rules, it looks at
 * no single card and does not itself require a full eleven.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

public class MinTeamChemistryRequirement implements SBCRequirement {
    private final int min;

    public MinTeamChemistryRequirement(int min) {
        this.min = min;
    }

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        return squad.getTeamChemistry() >= min;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_min_team_chemistry, min);
    }
}
