/*
 * Holds a mission target count and formats it into the mission_collect_pro_cards string through
 * the activity. getCount reports the same number, and both follow the public count field if it is
 * changed after construction.
 */
package com.solvenix.dogefut18.missions.missions;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.missions.MissionRequirement;
import com.obvatra.fopenpack.R;

public class CollectProCardsMission implements MissionRequirement {

    public int count;

    public CollectProCardsMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_collect_pro_cards, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
