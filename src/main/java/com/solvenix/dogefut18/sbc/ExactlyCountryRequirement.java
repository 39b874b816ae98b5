package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.Nation;
import com.solvenix.dogefut18.game.NationDao;
import com.solvenix.dogefut18.squadbuilder.SBCard;

/**
 * All eleven from one given nation. The nation's name is the string resource named after it
 * (as for the country list); the plain name when there is none.
 */
public class ExactlyCountryRequirement extends AllPlayersRequirement {
    private final int nationId;
    private final NationDao nationDao;

    public ExactlyCountryRequirement(int nationId, NationDao nationDao) {
        this.nationId = nationId;
        this.nationDao = nationDao;
    }

    @Override
    boolean matches(SBCard card) {
        return card.getNationId() == nationId;
    }

    @Override
    public String getText(Context context) {
        Nation nation = nationDao.findByKey(String.valueOf(nationId));
        String name = nation == null ? String.valueOf(nationId) : nation.name;
        int resId = nation == null ? 0 : context.getResources().getIdentifier(nation.name, "string", context.getPackageName());
        return context.getString(R.string.req_all_from, resId != 0 ? context.getString(resId) : name);
    }
}
