/*
 * Mission requirement with no stored count: its text is the mission_draft string without a format
 * argument, and getCount always returns 1.
 */
package com.solvenix.dogefut18.missions.missions;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.missions.MissionRequirement;
import com.obvatra.fopenpack.R;

public class WinDraftMission implements MissionRequirement {


    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_draft);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
