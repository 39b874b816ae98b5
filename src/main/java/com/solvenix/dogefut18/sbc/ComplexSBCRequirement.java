package com.solvenix.dogefut18.sbc;

import android.content.Context;
import android.support.annotation.StringRes;

import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * The rule of a group: finish every challenge in it. It is not met by any one squad; the group is
 * complete when all its children are finished.
 */
public class ComplexSBCRequirement implements SBCRequirement {
    private final int text;

    public ComplexSBCRequirement(@StringRes int text) {
        this.text = text;
    }

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        return false;
    }

    @Override
    public String getText(Context context) {
        return context.getString(text);
    }
}
