package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * One rule of a challenge, judged on the starting eleven (slots 0-10) of a squad.
 */
public interface SBCRequirement {
    boolean isFulfilled(SquadBuilder squad);

    /** The line shown in the requirement list. */
    String getText(Context context);
}
