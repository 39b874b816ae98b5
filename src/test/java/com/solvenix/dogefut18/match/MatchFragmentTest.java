/*
 * Tests the match screen on a real-time room driven by hand: a crafted opponent message goes
 * straight into the activity's match manager, and Robolectric's shadow activity answers the
 * waiting room. Each test keeps the same order. It saves an eleven-card 4-4-2, opens the match,
 * returns OK from the waiting room and then feeds in the opponent's squad. After that it reads the
 * score and the goal list from the views. The third test swaps the last two steps and expects the
 * same result, so the simulation must not depend on which of the two arrives first.
 */
package com.solvenix.dogefut18.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.missions.Mission;
import com.solvenix.dogefut18.missions.MissionManager;
import com.solvenix.dogefut18.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.squadbuilder.Squads;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

    /** The opponent's squad as the room delivers it: his seed, a 4-4-2 and the card ids. */
    private static void opponentSends(MainActivity main, int seed, List<Integer> cardIds) {
        // The buffer holds 62 bytes: 4 for the seed, 4 for the formation length 5, 2 for each of
        // the five UTF-16 chars and 4 for each of eleven ids. With more than eleven ids, putInt
        // throws BufferOverflowException, and with fewer the trailing bytes stay zero.
        final ByteBuffer message = ByteBuffer.allocate(8 + 2 * 5 + 4 * 11).putInt(seed).putInt(5);
        for (char c : "4-4-2".toCharArray()) {
            message.putChar(c);
        }
        for (Integer id : cardIds) {
            message.putInt(id);
        }
        // The message goes straight into the manager's receive callback, with participant "p_2" as
        // the sender, so no network or room service is involved.
        main.matchManager.onRealTimeMessageReceived(new RealTimeMessage() {
            public byte[] getMessageData() {
                return message.array();
            }

            public String getSenderParticipantId() {
                return "p_2";
            }
        });
        // Hub.idle(100) runs before any caller reads the resulting match state from the activity
        // or its views.
        Hub.idle(100);
    }

    @Test
    public void theHubsMatchButtonOpensTheBuilderUntilTheKeptSquadIsFullThenPlaysIt() {
        // The first tap comes while no squad is kept, so the builder opens instead of the match.
        MainActivity main = Hub.start();
        Hub.tap(main, R.string.hub_simulation);
        Squads.shown(main, SquadBuilderFragment.class);
        // Opening from the hub attaches no squad-building challenge, so the builder works on the
        // plain squad.
        assertEquals(null, main.sbcChallange);

        List<Integer> eleven = Squads.addEleven(main, "4-4-2", 1);
        // The squad is saved under the empty key, which is the same key the match path reads. Only
        // after this does the second tap reach MatchFragment.
        main.getStateService().setMySquad("", eleven);
        main.onBackPressed();
        Hub.tap(main, R.string.hub_simulation);
        Squads.shown(main, MatchFragment.class);
        assertEquals(MainActivity.SimulationKind.SQUAD_BUILDER, main.currentSimulationKind);

        // The match start launches the waiting room for a result; answering RESULT_OK is what lets
        // the squad exchange go on.
        ShadowActivity.IntentForResult waitingRoom = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
        List<Integer> cards = new ArrayList<>();
        // The exchanged squad carries card ids, not inventory ids, so each inventory entry is
        // translated through the card service before the two lists are compared.
        for (Integer id : eleven) {
            cards.add(main.getAppManager().getCardService().getInventoryCard(id).card.id);
        }
        opponentSends(main, 3, cards);
        assertEquals("4-4-2", main.matchSquad.formation);
        assertEquals(cards, main.matchSquad.players);
        // Only the shape "goals:goals" is checked, because the score itself depends on the seed.
        assertTrue(Hub.text(main, R.id.match_score).matches("\\d+:\\d+"));
    }

    @Test
    public void friendlyMatchThroughTheRoomIsSimulatedFromBothSquads() {
        // This test enters through the builder's play button rather than the hub, and also checks
        // the mission counter for a friendly match.
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        int missionSlot = -1;
        // The first mission with a PlayFriendlyMatchMission among its first three items becomes
        // the current one. Once missionSlot is set, the inner loop no longer runs for later
        // missions.
        for (Mission mission : new MissionManager().getMissions(true)) {
            for (int i = 0; i < 3 && missionSlot < 0; i++) {
                if (mission.missionItems.get(i) instanceof PlayFriendlyMatchMission) {
                    state.setCurrentMissionCode(mission.code);
                    missionSlot = i;
                }
            }
        }
        List<Integer> eleven = Squads.addEleven(main, "4-4-2", 1);
        state.setMySquad("", eleven);
        main.onClickSquadBuilder(null);
        Squads.shown(main, SquadBuilderFragment.class);
        Hub.tap(main, R.string.sb_play);
        Squads.shown(main, MatchFragment.class);
        assertEquals(MainActivity.SimulationKind.SQUAD_BUILDER, main.currentSimulationKind);
        // The local team is named after the player's display name.
        assertEquals(state.getDisplayPlayerName(), main.matchSquad.teamName);

        // the stand-in room opens the waiting room; it returns OK and the squads are exchanged
        ShadowActivity.IntentForResult waitingRoom = shadowOf(main).getNextStartedActivityForResult();
        // The waiting room must be started with request code 20004.
        assertEquals(20004, waitingRoom.requestCode);
        shadowOf(main).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
        Hub.idle(100);
        List<Integer> opponent = new ArrayList<>(main.matchSquad.players);
        // The opponent plays the same cards in reverse order with seed 7, so both sides are
        // equally strong but not identical.
        Collections.reverse(opponent);
        opponentSends(main, 7, opponent);

        String[] score = ((TextView) main.findViewById(R.id.match_score)).getText().toString().split(":");
        int goals = Integer.parseInt(score[0]) + Integer.parseInt(score[1]);
        // A finished match must have at least one goal and no draw.
        assertTrue(goals > 0);
        assertFalse(score[0].equals(score[1]));
        // The goal list has one row per goal scored by either side.
        assertEquals(goals, ((LinearLayout) main.findViewById(R.id.goals_list)).getChildCount());
        // The slot found above picks which of the three mission counters must read 1. A
        // missionSlot of -1, where no mission matched, falls through to counter 3.
        assertEquals(1, missionSlot == 0 ? state.getMissionCnt1() : missionSlot == 1 ? state.getMissionCnt2() : state.getMissionCnt3());

        main.onBackPressed();
        // Back from the match returns to the builder it was started from.
        Squads.shown(main, SquadBuilderFragment.class);
    }

    /** The same match, with the opponent's squad arriving after or before this side's waiting room closes. */
    @Test
    public void aSquadArrivingBeforeTheWaitingRoomClosesIsPlayedWithTheSeedThisSideSends() {
        MainActivity main = Hub.start();
        main.getStateService().setMySquad("", Squads.addEleven(main, "4-4-2", 1));
        List<String> goals = new ArrayList<>();
        // Round 0 delivers the opponent's squad after the waiting room closes, and round 1
        // delivers it before.
        for (int early = 0; early < 2; early++) {
            // Both rounds reseed the local random with 5 and send opponent seed 7. Any difference
            // between the two results could then only come from the order of arrival.
            main.rand = new Random(5);
            main.onClickSquadBuilder(null);
            Squads.shown(main, SquadBuilderFragment.class);
            Hub.tap(main, R.string.sb_play);
            ShadowActivity.IntentForResult waitingRoom = shadowOf(main).getNextStartedActivityForResult();
            if (early == 1) {
                opponentSends(main, 7, main.matchSquad.players);
            }
            shadowOf(main).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
            Hub.idle(100);
            if (early == 0) {
                opponentSends(main, 7, main.matchSquad.players);
            }
            LinearLayout list = (LinearLayout) main.findViewById(R.id.goals_list);
            String played = Hub.text(main, R.id.match_score);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each result is recorded as the score followed by every goal row, for example
                // "2:1|row|row|row", so both the scorers and the order of goals are compared.
                played += "|" + ((TextView) list.getChildAt(i)).getText();
            }
            goals.add(played);
            main.onBackPressed();
        }
        assertEquals(goals.get(0), goals.get(1));
    }
}
