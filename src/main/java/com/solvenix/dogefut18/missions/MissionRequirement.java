package com.solvenix.dogefut18.missions;

import com.solvenix.dogefut18.app.MainActivity;

/**
 * One requirement of a mission: its text and how many events it needs.
 */
public interface MissionRequirement {
    String getRequirementText(MainActivity context);

    int getCount();
}
