/*
 * Drives one mission through its lifecycle on the missions screen: it is activated from its
 * dialog, counted, and then claimed. The dialog is read back each time from Robolectric's latest
 * AlertDialog. The counters are raised through MissionManager and StateService, and the mission's
 * reward player card is then looked for in the inventory.
 */
package com.solvenix.dogefut18.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.missions.missions.FinishSBCMission;
import com.solvenix.dogefut18.squadbuilder.Squads;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionFragmentTest {

    private static View dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails at once if the last tap opened no dialog.
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void missionActivatedCountedAndClaimed() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        CardService cards = main.getAppManager().getCardService();
        List<Mission> missions = new MissionManager().getMissions(true);
        int index = 0;
        // The grid index is taken from getMissions(true), so the screen must list missions in that
        // order. An unknown code runs past the end of the list and throws.
        while (!"m_bakambu".equals(missions.get(index).code)) {
            index++;
        }
        Mission mission = missions.get(index);

        main.onClickMissions(null);
        Squads.shown(main, MissionFragment.class);
        Squads.tapGrid(main, index);
        View view = dialog();
        // Before activation, the status reads as not active.
        assertEquals(main.getString(R.string.mission_not_active), ((TextView) view.findViewById(R.id.mission_status)).getText().toString());
        view.findViewById(R.id.activate_mission).performClick();
        Hub.idle(100);
        assertEquals("m_bakambu", state.getCurrentMission());

        // a finished challenge counts towards "finish 10 SBCs", the third requirement
        MissionManager.increaseMissionCount(state, FinishSBCMission.class);
        // Only the counter for the matching requirement, counter 3, moves.
        assertEquals(1, state.getMissionCnt3());
        Squads.tapGrid(main, index);
        view = dialog();
        assertTrue(((TextView) view.findViewById(R.id.req3).findViewById(R.id.item_txt)).getText().toString()
                .endsWith(String.format(main.getString(R.string.how_many_left), 9)));
        // The reward button stays hidden while any requirement is unmet.
        assertEquals(View.GONE, view.findViewById(R.id.reward_mission).getVisibility());

        // Each counter is set to its item's required count, which brings the mission to
        // completion.
        state.setMissionCnt1(mission.missionItems.get(0).getCount(), true);
        state.setMissionCnt2(mission.missionItems.get(1).getCount(), true);
        state.setMissionCnt3(mission.missionItems.get(2).getCount(), true);
        Squads.tapGrid(main, index);
        dialog().findViewById(R.id.reward_mission).performClick();
        Hub.idle(100);
        assertTrue(state.isMissionFinished("m_bakambu"));
        boolean owned = false;
        for (InventoryCard card : cards.getInventoryList()) {
            // The claim is proven by any inventory card whose card id equals the mission's
            // rewardPlayerId.
            owned |= card.card.id == mission.rewardPlayerId;
        }
        assertTrue(owned);
    }
}
