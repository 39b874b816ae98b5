/*
 * Stores a target count set by the constructor, formats it into the mission_tournament string and
 * returns it from getCount, so the text and the goal always use the same value.
 */
package com.solvenix.dogefut18.missions.missions;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.missions.MissionRequirement;
import com.obvatra.fopenpack.R;

public class WinTournamentMission implements MissionRequirement {

    public int count;

    public WinTournamentMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_tournament, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
