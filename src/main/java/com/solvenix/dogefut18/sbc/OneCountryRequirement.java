/*
 * Met when all eleven places hold a card and the distinct-nation count is exactly 1. The fullness
 * check keeps, for example, three players from one nation from passing on their own.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * A full eleven, all from the same nation (any nation).
 */
public class OneCountryRequirement implements SBCRequirement {

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        return new AnyPlayersRequirement().isFulfilled(squad)
                && MaxDifferentCountryRequirement.countNations(squad) == 1;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_one_country);
    }
}
