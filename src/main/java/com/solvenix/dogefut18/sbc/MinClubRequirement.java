/*
 * Counts the squad cards with the given club id and is met at min. The label is a plain string,
 * not a resource, and is shown with min in the text.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;

public class MinClubRequirement extends CountRequirement {
    private final String clubLabel;
    private final int clubId;

    public MinClubRequirement(int min, String clubLabel, int clubId) {
        super(min);
        this.clubLabel = clubLabel;
        this.clubId = clubId;
    }

    @Override
    boolean matches(SBCard card) {
        return card.getClubId() == clubId;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_min_from, clubLabel, min);
    }
}
