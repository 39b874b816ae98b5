/*
 * Counts the squad cards whose nation id equals the given one and is met at min. The display name
 * is a string resource passed separately from the id, so the two must name the same nation.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;
import android.support.annotation.StringRes;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.squadbuilder.SBCard;

public class MinCountryRequirement extends CountRequirement {
    private final int countryName;
    private final int nationId;

    public MinCountryRequirement(int min, @StringRes int countryName, int nationId) {
        super(min);
        this.countryName = countryName;
        this.nationId = nationId;
    }

    @Override
    boolean matches(SBCard card) {
        return card.getNationId() == nationId;
    }

    @Override
    public String getText(Context context) {
        return context.getString(R.string.req_min_from, context.getString(countryName), min);
    }
}
