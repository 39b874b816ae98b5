/*
 * Counts the squad cards whose league id equals the given one and is met at min. The league name
 * comes from a string resource and fills the text together with min.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;
import android.support.annotation.StringRes;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;

/**
 * At least min players from one league.
 */
public class LeagueRequirement extends CountRequirement {
    private final int leagueName;
    private final int leagueId;

    public LeagueRequirement(@StringRes int leagueName, int leagueId, int min) {
        super(min);
        this.leagueName = leagueName;
        this.leagueId = leagueId;
    }

    @Override
    boolean matches(SBCard card) {
        return card.getLeagueId() == leagueId;
    }

    @Override
    public String getText(Context context) {
        // The format receives the resolved league name first and min second.
        return context.getString(R.string.req_min_league, context.getString(leagueName), min);
    }
}
