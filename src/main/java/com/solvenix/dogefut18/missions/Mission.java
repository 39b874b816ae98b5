package com.solvenix.dogefut18.missions;

import java.util.List;

/**
 * A mission: three requirements (slot i is counted by the state service's counter i+1) and the
 * card it rewards.
 */
public class Mission {
    public String code;
    /** Card id of the reward. */
    public int rewardPlayerId;
    public List<MissionRequirement> missionItems;
}
