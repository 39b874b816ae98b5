/*
 * Drives the tournament data access object through the Firebase Realtime Database API, with the
 * test itself writing the room, bracket and score nodes the object reads. Every callback appends
 * its result to one shared list in arrival order. After loggedIn, index 0 holds the login result
 * and index 1 the tournament list, and a start result lands at index 2. The nodes used are z97 for
 * tournament definitions, x97 for the join queue, y97 for each player's room per tournament and
 * v97 for each room's bracket.
 */
package com.solvenix.dogefut18.dogemaster;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut18.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut18.sbc.ExactlyCountryRequirement;
import com.solvenix.dogefut18.squadbuilder.SquadSamples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tournament data on the in-memory database stand-in; the test plays the room-assigning
 * server by writing what it would write.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTournamentDaoTest {
    private static final String UID = "rules-test-player";

    /**
     * JUnit builds a new test instance for each test method, so the list starts empty in each; the
     * indexes asserted rely on no other callback firing in between.
     */
    private final List<Object> events = new ArrayList<>();

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static DataSnapshot read(String path) {
        // The snapshot leaves the listener through a one-element array because an anonymous class
        // can only capture effectively final locals; the result stays null if no data callback
        // runs within the 10 ms idle.
        final DataSnapshot[] result = new DataSnapshot[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        Hub.idle(10);
        return result[0];
    }

    private static TournamentFirebaseBean definition(String name, String cardType) {
        TournamentFirebaseBean bean = new TournamentFirebaseBean();
        bean.name = name;
        bean.cardType = cardType;
        return bean;
    }

    private FirebaseTournamentDao loggedIn(MainActivity main) {
        FirebaseTournamentDao dao = new FirebaseTournamentDao(main);
        // Login and list retrieval each get their own idle, so their callbacks land in the events
        // list in that order.
        dao.login(UID, "Me", new FirebaseTournamentDao.LoginCallBack() {
            @Override
            public void onLogin(boolean success) {
                events.add(success);
            }
        });
        Hub.idle(10);
        dao.retrieveTournamentsList(new FirebaseTournamentDao.RetrieveTournamentsCallBack() {
            @Override
            public void onRetrieveTournaments(List<ActiveTournament> activeTournaments) {
                events.add(activeTournaments);
            }
        });
        Hub.idle(10);
        return dao;
    }

    private FirebaseTournamentDao.StartTournamentCallBack startCallBack() {
        return new FirebaseTournamentDao.StartTournamentCallBack() {
            @Override
            public void onStartTournament(String roomKey) {
                events.add(roomKey);
            }

            @Override
            public void onFailedToStartTournament(FailedReason failedReason) {
                events.add(failedReason);
            }
        };
    }

    @Test
    public void teamIsAddedToATournamentAndItsRoundReadBack() {
        MainActivity main = Hub.start();
        Map<String, Object> definitions = new HashMap<>();
        definitions.put("2", definition("Open tournament", "OPEN"));
        definitions.put("8", definition("England Tournament", "ENGLAND"));
        // Two definitions are seeded under keys 2 and 8, and any earlier room state for this
        // player is removed, so both tournaments start as ready to add.
        ref("z97").setValue(definitions);
        ref("y97").child(UID).removeValue();

        FirebaseTournamentDao dao = loggedIn(main);
        assertEquals(true, events.get(0));
        List<?> list = (List<?>) events.get(1);
        assertEquals(2, list.size());
        // The OPEN card type yields a requirement that accepts any players and ENGLAND yields an
        // exact-country requirement, with the open tournament expected first.
        ActiveTournament open = (ActiveTournament) list.get(0);
        assertEquals(TournamentStatus.READY_TO_ADD, open.status);
        assertTrue(open.requirement instanceof AnyPlayersRequirement);
        assertTrue(((ActiveTournament) list.get(1)).requirement instanceof ExactlyCountryRequirement);

        // adding the team queues it
        dao.startTournament(2, startCallBack(), new SquadSamples().get(), 21);
        Hub.idle(10);
        DataSnapshot queue = read("x97").getChildren().iterator().next();
        QueuePlayer queued = queue.getValue(QueuePlayer.class);
        assertEquals(UID, queued.uid);
        assertEquals("Me", queued.teamName);
        assertEquals("4-4-2", queued.formation);
        assertEquals(2, queued.tournamentNum);
        assertEquals(21, queued.flag);
        assertEquals(Arrays.asList(100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110), queued.players);

        // the server gives it a room: the queue entry goes, the tournament starts
        Map<String, Object> room = new HashMap<>();
        room.put("room", "r1");
        room.put("s", TournamentStatus.WAIT_FOR_PLAYERS.ordinal());
        // The status is written as its ordinal number, and the room key r1 is what the start
        // callback receives at events index 2.
        ref("y97").child(UID).child("2").setValue(room);
        Hub.idle(10);
        assertEquals("r1", events.get(2));
        assertNull(read("x97/" + queue.getKey()).getValue(QueuePlayer.class));
        assertEquals("r1", dao.getCurrentTournament().getRoomKey());

        // the server fills the bracket; the first round is watched
        Map<String, Object> bracket = new HashMap<>();
        for (int slot = 0; slot < 16; slot++) {
            QueuePlayer team = new QueuePlayer();
            team.uid = slot == 5 ? UID : "bot" + slot;
            team.flag = 21;
            team.players = Arrays.asList(-100, 101);
            bracket.put(String.valueOf(slot), team);
        }
        List<Integer> goals = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            goals.add(i % 3);
        }
        bracket.put("s", goals);
        ref("v97/2/r1").setValue(bracket);
        final List<Score> scores = new ArrayList<>();
        final Map<Integer, ChampionPlayer> teams = new HashMap<>();
        dao.retrievePlayers(new FirebaseTournamentDao.RetrievePlayersCallBack() {
            @Override
            public void onAddPlayer(int slot, ChampionPlayer championPlayer) {
                teams.put(slot, championPlayer);
            }

            @Override
            public void onAddScores(List<Score> newScores) {
                scores.addAll(newScores);
            }
        });
        Hub.idle(10);
        Tournament tournament = dao.getCurrentTournament();
        assertTrue(tournament.isCompleted());
        assertEquals(15, scores.size());
        assertEquals(16, teams.size());
        assertEquals(UID, teams.get(5).uid);
        // Flag 21 becomes the image name f_21, and the stored ids -100 and 101 come back as
        // players 100 and 101 with loyalty true and false, so a negative id marks a loyal player.
        assertEquals("f_21", teams.get(5).flagImg);
        assertEquals(Arrays.asList(true, false), teams.get(5).playersLoyalty);
        assertEquals(Arrays.asList(100, 101), teams.get(5).players);
        // The advanced round is stored, and the reload below reads it back as status WATCHED1 with
        // current round 1.
        dao.increaseCurrentRound();
        Hub.idle(10);

        // after a restart the list shows the round reached, and the team cannot be added again
        events.clear();
        FirebaseTournamentDao reloaded = loggedIn(main);
        ActiveTournament again = (ActiveTournament) ((List<?>) events.get(1)).get(0);
        assertEquals(TournamentStatus.WATCHED1, again.status);
        assertEquals("r1", again.room);
        reloaded.setCurrentTournament(2, again.room);
        assertEquals(1, reloaded.getCurrentTournament().getCurrentRound());
        reloaded.startTournament(2, startCallBack(), new SquadSamples().get(), 21);
        Hub.idle(10);
        // After the clear, index 2 again holds the start result: a team whose tournament is not
        // finished gets NOT_FINISHED and writes nothing to the queue.
        assertEquals(FirebaseTournamentDao.StartTournamentCallBack.FailedReason.NOT_FINISHED, events.get(2));
        assertFalse(read("x97").exists());
    }

    @Test
    public void withoutARoomTheTeamLeavesTheQueueAfterTenSeconds() {
        MainActivity main = Hub.start();
        ref("z97").setValue(java.util.Collections.singletonMap("2", definition("Open tournament", "OPEN")));
        ref("y97").child(UID).removeValue();
        FirebaseTournamentDao dao = loggedIn(main);
        dao.startTournament(2, startCallBack(), new SquadSamples().get(), 21);
        // At 9 seconds the unmatched team is still queued; after 10.1 seconds in total it has been
        // removed and the start callback has reported TIMEOUT.
        Hub.idle(9000);
        assertTrue(read("x97").exists());
        Hub.idle(1100);
        assertEquals(FirebaseTournamentDao.StartTournamentCallBack.FailedReason.TIMEOUT, events.get(2));
        assertFalse(read("x97").exists());
    }
}
