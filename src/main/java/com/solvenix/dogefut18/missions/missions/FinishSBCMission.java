/*
 * Stores a target count set by the constructor, formats it into the mission_finish_sbc string and
 * returns it from getCount, so the text and the goal always use the same value.
 */
package com.solvenix.dogefut18.missions.missions;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.missions.MissionRequirement;
import com.obvatra.fopenpack.R;

public class FinishSBCMission implements MissionRequirement {

    public int count;

    public FinishSBCMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_finish_sbc, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
