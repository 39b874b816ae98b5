/*
 * Accepts every card, so the inherited check reduces to "places 0 to 10 are all filled". Other
 * requirements create one of these as their full-squad test.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;

/**
 * Any eleven players: every starting place filled.
 */
public class AnyPlayersRequirement extends AllPlayersRequirement {

    @Override
    boolean matches(SBCard card) {
        return true;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_any_players);
    }
}
