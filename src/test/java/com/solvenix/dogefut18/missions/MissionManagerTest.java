/*
 * Checks that MissionManager counts progress only for the currently active mission. Each count
 * goes into the counter of the requirement that matches the mission class, and only saved counts
 * come back on a fresh StateService. Two StateService instances on the same Robolectric
 * application stand for the running app and a later restart.
 */
package com.solvenix.dogefut18.missions;

import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.missions.missions.OpenPackMission;
import com.solvenix.dogefut18.missions.missions.WinDraftMission;
import com.solvenix.dogefut18.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut18.missions.missions.WinTournamentMission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MissionManagerTest {

    @Test
    public void progressIsCountedForTheActiveMissionOnly() {
        StateService state = new StateService(RuntimeEnvironment.getApplication());
        state.readState();
        // With no current mission code, the count is dropped.
        MissionManager.increaseMissionCount(state, OpenPackMission.class); // no mission active yet
        assertEquals(0, state.getMissionCnt1());

        state.setCurrentMissionCode("m_lewy"); // open 350 packs, win 3 tournaments, win a draft
        MissionManager.increaseMissionCount(state, OpenPackMission.class);
        MissionManager.increaseMissionCount(state, OpenPackMission.class);
        // The draft win is this mission's third requirement, so it goes to counter 3.
        MissionManager.increaseMissionCount(state, WinDraftMission.class);
        // A class that is in none of the three requirements changes no counter.
        MissionManager.increaseMissionCount(state, WinFriendlyMatchMission.class); // not in this mission
        // This adds 3 at once to counter 2 and passes false as the last argument.
        new MissionManager().increaseCount(state, WinTournamentMission.class, 3, false);
        assertEquals(2, state.getMissionCnt1());
        assertEquals(3, state.getMissionCnt2());
        assertEquals(1, state.getMissionCnt3());

        StateService reloaded = new StateService(RuntimeEnvironment.getApplication());
        reloaded.readState();
        // The open-pack counts survive the reload.
        assertEquals(2, reloaded.getMissionCnt1());
        assertEquals(0, reloaded.getMissionCnt2()); // the last count was not saved
    }
}
