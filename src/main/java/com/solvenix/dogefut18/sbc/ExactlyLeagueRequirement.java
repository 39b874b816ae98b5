/*
 * Requires a full eleven whose cards all carry the given league id. The text is built from a fixed
 * table that maps league ids to name resources.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;

/**
 * All eleven from one given league. The league is named as the challenges name it (england for
 * league 1, spain for 2, ...).
 */
public class ExactlyLeagueRequirement extends AllPlayersRequirement {
    private final int leagueId;

    public ExactlyLeagueRequirement(int leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    boolean matches(SBCard card) {
        // The match uses the league id alone; no name or nation is checked.
        return card.getLeagueId() == leagueId;
    }

    @Override
    public String getText(Context context) {
        int name;
        // Only the listed ids have a name resource. Any other id, such as 7, falls to the default
        // branch, and the text shows the bare number "7" where the name would go.
        switch (leagueId) {
            case 1: name = R.string.england; break;
            case 2: name = R.string.spain; break;
            case 3: name = R.string.italy; break;
            case 4: name = R.string.germany; break;
            case 5: name = R.string.france; break;
            case 6: name = R.string.russia; break;
            case 11: name = R.string.mls; break;
            // This id uses a resource specific to requirements, not a plain country-style name
            // like the other cases.
            case 16: name = R.string.req_league_poland; break;
            case 19: name = R.string.finland; break;
            case 31: name = R.string.england2; break;
            default: return context.getString(R.string.req_all_league, String.valueOf(leagueId));
        }
        return context.getString(R.string.req_all_league, context.getString(name));
    }
}
