/*
 * Compares the squad builder's team rating with min inclusively, so a rating equal to min passes.
 * How the rating is computed is left to the squad builder.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

public class MinTeamRatingRequirement implements SBCRequirement {
    private final int min;

    public MinTeamRatingRequirement(int min) {
        this.min = min;
    }

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        return squad.getTeamRating() >= min;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_min_team_rating, min);
    }
}
