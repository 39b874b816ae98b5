/*
 * Stores a target count set by the constructor, formats it into the mission_play_friendly_match
 * string and returns it from getCount, so the text and the goal always share one value.
 */
package com.solvenix.dogefut18.missions.missions;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.missions.MissionRequirement;
import com.obvatra.fopenpack.R;

public class PlayFriendlyMatchMission implements MissionRequirement {

    public int count;

    public PlayFriendlyMatchMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_play_friendly_match, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
