/*
 * Walks the knockout tournament screens from choosing a flag, through adding a squad and watching
 * all four rounds, to seeing the trophy. The test seeds the tournament definition and, once the
 * team is queued, writes the room assignment, the 16-team bracket and the goal list under the same
 * database nodes the app reads, so the fragments react as they would to the server. It then checks
 * the reward packs and the trophy record the final leaves behind.
 */
package com.solvenix.dogefut18.dogemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cards.ChooseFlagFragment;
import com.solvenix.dogefut18.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.squadbuilder.Squads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TournamentFragmentTest {

    /**
     * Counts the children at a reference with one single-value read; -1 means the data callback
     * did not run within the 100 ms idle.
     */
    private static int count(DatabaseReference ref) {
        final int[] children = {-1};
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snap) {
                children[0] = 0;
                for (DataSnapshot ignored : snap.getChildren()) {
                    children[0]++;
                }
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        Hub.idle(100);
        return children[0];
    }

    private static View item(MainActivity main) {
        // Builds the first grid cell straight from the adapter, so the test can read its texts and
        // click its buttons.
        GridView grid = main.currentFragment.getView().findViewById(R.id.gridview);
        return grid.getAdapter().getView(0, null, grid);
    }

    @Test
    public void flagListRequirementsTeamAddedBracketAndTrophy() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        Map<String, Object> open = new HashMap<>();
        open.put("name", "Open tournament");
        open.put("cardType", "OPEN");
        db.getReference("z97").child("2").setValue(open);
        // A 4-4-2 eleven is added to the inventory and saved in the state service under the squad
        // key t2.
        List<Integer> eleven = Squads.addEleven(main, "4-4-2", 1);
        state.setMySquad("t2", eleven);

        // Opening the tournaments goes through the flag chooser first; tapping the first flag
        // stores a nonzero flag and moves on to the tournament list.
        main.onClickActiveTournaments(null);
        Squads.shown(main, ChooseFlagFragment.class);
        Squads.tapGrid(main, 0);
        assertTrue(state.getFlag() != 0);
        Squads.shown(main, ActiveTournamentsFragment.class);
        assertEquals("Open tournament", ((TextView) item(main).findViewById(R.id.tournament_name)).getText().toString());
        assertEquals(main.getString(R.string.add_your_team), ((TextView) item(main).findViewById(R.id.status_text)).getText().toString());

        item(main).findViewById(R.id.requirements_button).performClick();
        AlertDialog requirements = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout lines = requirements.getWindow().getDecorView().findViewById(R.id.requirements_list);
        // The open tournament lists exactly one requirement line.
        assertEquals(1, lines.getChildCount());
        requirements.dismiss();

        item(main).findViewById(R.id.add_team_button).performClick();
        Squads.shown(main, SquadBuilderFragment.class);
        // The squad builder opens in knockout mode, and its add-team action queues exactly one
        // entry under x97.
        assertTrue(main.sbcChallange.isKnockoutChallange());
        Hub.tap(main, R.string.sb_add_team);
        assertEquals(1, count(db.getReference("x97")));

        // the tournament server gives the team a room, fills it and plays it: slot 0 (ours) wins every match
        String uid = state.getPlayerId();
        Map<String, Object> room = new HashMap<>();
        room.put("room", "r1");
        room.put("s", TournamentStatus.WAIT_FOR_PLAYERS.ordinal());
        db.getReference("y97").child(uid).child("2").setValue(room);
        TournamentFragment tournament = Squads.shown(main, TournamentFragment.class);
        for (int slot = 0; slot < 16; slot++) {
            QueuePlayer player = new QueuePlayer();
            player.formation = "4-4-2";
            player.teamName = slot == 0 ? "Mine" : "Team " + slot;
            player.uid = slot == 0 ? uid : "u" + slot;
            player.players = new ArrayList<>();
            // Every slot gets the card ids behind this player's eleven inventory entries, so each
            // line-up uses real cards.
            for (Integer inventoryId : eleven) {
                player.players.add(main.getAppManager().getCardService().getInventoryCard(inventoryId).card.id);
            }
            player.tournamentNum = 2;
            player.flag = 21;
            db.getReference("v97").child("2").child("r1").child(String.valueOf(slot)).setValue(player);
        }
        List<Integer> goals = new ArrayList<>();
        // Each of the 15 matches in a 16-team bracket is scored 2 then 1.
        for (int match = 0; match < 15; match++) {
            goals.add(2);
            goals.add(1);
        }
        db.getReference("v97").child("2").child("r1").child("s").setValue(goals);
        // The idle lets the listeners deliver the bracket, after which the status shows the
        // first-round label final_1_8.
        Hub.idle(200);
        assertEquals(main.getString(R.string.final_1_8), Hub.text(main, R.id.tournament_status));

        // Four rounds take 16 teams down to one (16, 8, 4, 2), and each watched match shows the
        // team Mine winning 2:1.
        for (int round = 0; round < 4; round++) {
            Hub.tap(main, R.string.watch_next_round);
            assertTrue(Hub.text(main, R.id.my_match).startsWith("Mine 2:1 "));
        }
        assertEquals(main.getString(R.string.tournament_finished), Hub.text(main, R.id.tournament_status));
        // Winning the final adds the packs 85+, threered and 86+ in that order and writes one
        // trophy entry under t for this player.
        assertEquals(java.util.Arrays.asList("85+", "threered", "86+"), Squads.myPacks(main));
        assertEquals(1, count(db.getReference("t").child(uid)));

        main.onBackPressed();
        Squads.shown(main, ActiveTournamentsFragment.class);
        // The cups button on the list opens the trophy screen, whose grid holds that single
        // trophy.
        main.currentFragment.getView().findViewById(R.id.tournament_cups).performClick();
        TournamentTrophyFragment trophies = Squads.shown(main, TournamentTrophyFragment.class);
        GridView grid = trophies.getView().findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
