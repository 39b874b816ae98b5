/*
 * Requires a full eleven, then compares each place's club id with the club id of the card in place
 * 0. Any one difference fails the check.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * A full eleven, all from the same club (any club).
 */
public class OneClubRequirement implements SBCRequirement {

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        // The full-squad check must come first, because the loop calls getCardAt without a null
        // check.
        if (!new AnyPlayersRequirement().isFulfilled(squad)) {
            return false;
        }
        for (int i = 1; i < 11; i++) {
            if (squad.getCardAt(i).getClubId() != squad.getCardAt(0).getClubId()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_one_club);
    }
}
