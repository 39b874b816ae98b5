/*
 * Requires a full eleven in which every card matches the given club id. The clubCode string is
 * used only to build the text.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;

/**
 * All eleven from one given club.
 */
public class ExactlyTeamRequirement extends AllPlayersRequirement {
    private final String clubCode;
    private final int clubId;

    public ExactlyTeamRequirement(String clubCode, int clubId) {
        this.clubCode = clubCode;
        this.clubId = clubId;
    }

    @Override
    boolean matches(SBCard card) {
        // Matching uses clubId alone, so clubCode and clubId must name the same club, or the shown
        // text and the check disagree.
        return card.getClubId() == clubId;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_all_from, clubCode);
    }
}
