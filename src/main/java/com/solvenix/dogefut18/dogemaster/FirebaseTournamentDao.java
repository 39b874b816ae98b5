/*
 * Connects the tournament screens to the Firebase Realtime Database: anonymous sign-in, loading
 * tournament definitions merged with this user's room status, queueing a squad and waiting up to
 * ten seconds for a room, listening to a room for players and scores, and writing round status and
 * trophy counts. The activeTournaments map, filled by retrieveTournamentsList and keyed by
 * tournament number, is the shared state that setCurrentTournament, waitingForRoom and the status
 * writes read from. login stores uid, and every per-user path is built from it, so login must run
 * first. currentTournament must be set, by setCurrentTournament or by a room assignment, before
 * retrievePlayers, increaseCurrentRound or increaseTrophyCounter are called.
 */
package com.solvenix.dogefut18.dogemaster;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solvenix.dogefut18.adapter.Trophy;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut18.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut18.sbc.DEVRequirement;
import com.solvenix.dogefut18.sbc.ExactlyBronzeRequirement;
import com.solvenix.dogefut18.sbc.ExactlyCountryRequirement;
import com.solvenix.dogefut18.sbc.ExactlyDifferentNationsRequirement;
import com.solvenix.dogefut18.sbc.ExactlyGoldRequirement;
import com.solvenix.dogefut18.sbc.ExactlyLeagueRequirement;
import com.solvenix.dogefut18.sbc.ExactlyLegendRequirement;
import com.solvenix.dogefut18.sbc.ExactlyNonRareRequirement;
import com.solvenix.dogefut18.sbc.ExactlyOTWPTGRequirement;
import com.solvenix.dogefut18.sbc.ExactlyOrangeRequirement;
import com.solvenix.dogefut18.sbc.ExactlyRedRequirement;
import com.solvenix.dogefut18.sbc.ExactlySBCFuttieRequirement;
import com.solvenix.dogefut18.sbc.ExactlySilverRequirement;
import com.solvenix.dogefut18.sbc.ExactlyTOTSRequirement;
import com.solvenix.dogefut18.sbc.ExactlyTotwRequirement;
import com.solvenix.dogefut18.sbc.ExactlyWCRequirement;
import com.solvenix.dogefut18.sbc.MinScreamRequirement;
import com.solvenix.dogefut18.sbc.OneClubRequirement;
import com.solvenix.dogefut18.sbc.OneCountryRequirement;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseTournamentDao {
    /**
     * Delay in milliseconds passed to Handler.postDelayed in waitingForRoom, so a room must be
     * assigned within ten seconds.
     */
    private static final int WAITING_FOR_ROOM_TIME = 10000;
    /**
     * Root node read once for the tournament definitions; each child key is a tournament number.
     */
    private static final String TOURNAMENT_DEFINITION = "z97";
    /**
     * Root node holding one child per user uid, and under it one RoomStatus per tournament number.
     */
    private static final String CURRENT_ROOMS = "y97";
    /**
     * Root node under which startTournament pushes one QueuePlayer entry per join attempt.
     */
    private static final String QUEUE = "x97";
    /**
     * Root node whose children, by tournament number and room key, hold the joined players and the
     * scores child "s".
     */
    private static final String TOURNAMENT = "v97";
    /**
     * Root node holding, per uid, a count for each tournament number.
     */
    private static final String TOURNAMENT_TROPHIES = "t";
    private FirebaseAuth mFirebaseAuth;
    private String uid;
    private String loginName;
    /**
     * Keyed by tournament number. LinkedHashMap keeps the order in which entries were put, which
     * is the order of the lists handed to callers.
     */
    private Map<Integer, ActiveTournament> activeTournaments = new LinkedHashMap<>();
    /**
     * Replaced by setCurrentTournament or when waitingForRoom sees a new room, and set to null by
     * disconnect.
     */
    private Tournament currentTournament;
    /**
     * Replaced with an empty list each time a new room is assigned.
     */
    private List<String> prizes = new ArrayList<>();

    private MainActivity mainActivity;

    public FirebaseTournamentDao(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public boolean hasActiveTournaments() {
        return activeTournaments.size() > 0;
    }

    private FirebaseUser mFirebaseUser;

    /**
     * Builds CURRENT_ROOMS/uid/tournamentNum/s, the status field of the same record that
     * startTournament reads as a RoomStatus; needs currentTournament set.
     */
    private DatabaseReference getCurrentTournamentStatusRef() {
        return FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(uid)
                .child(String.valueOf(currentTournament.getActiveTournament().num)).child("s");
    }

    /**
     * Advances the round, then derives the status from the new round. The local ActiveTournament
     * gets the status before the database write finishes.
     */
    public void increaseCurrentRound() {
        currentTournament.increaseCurrentRound();

        TournamentStatus status = currentRoundToStatus();
        currentTournament.getActiveTournament().status = status;

        // Stored as the enum ordinal and read back in retrieveTournamentsList via
        // TournamentStatus.values(), so reordering the enum would change what stored numbers mean.
        getCurrentTournamentStatusRef().setValue(status.ordinal(),
                new DatabaseReference.CompletionListener() {
                    // The completion listener only logs; the caller gets no success or failure
                    // signal.
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if(databaseError != null) {
                            Log.i("smok","not complete listener!!!");
                        } else {
                            Log.i("smok","complete listener!!!");
                        }
                    }
                });
    }

    /**
     * Maps round progress to a status. While Tournament.isCompleted() is false the result is
     * WAIT_FOR_PLAYERS whatever the round is. When it is true, round 2 gives WATCHED2, and round 4
     * or any value not in 1 to 3, such as 0 or 7, falls to FINISHED.
     */
    @NonNull
    private TournamentStatus currentRoundToStatus() {
        TournamentStatus status;
        if(!currentTournament.isCompleted()) {
            status = TournamentStatus.WAIT_FOR_PLAYERS;
        } else {
            switch (currentTournament.getCurrentRound()) {
                case 1:
                    status = TournamentStatus.WATCHED1;
                    break;
                case 2:
                    status = TournamentStatus.WATCHED2;
                    break;
                case 3:
                    status = TournamentStatus.WATCHED3;
                    break;
                case 4:
                default:
                    status = TournamentStatus.FINISHED;
                    break;
            }
        }
        return status;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getPrizes.
     */
    public void setPrizes(List<String> prizes) {
        this.prizes = prizes;
    }

    /**
     * Empties the map but leaves currentTournament as it is.
     */
    public void clearTournaments() {
        this.activeTournaments.clear();
    }

    public Tournament getCurrentTournament() {
        return currentTournament;
    }

    /**
     * A new list, so callers can change it without touching the map; the ActiveTournament objects
     * in it are the same shared instances.
     */
    public List<ActiveTournament> getActiveTournamentsList() {
        return new ArrayList<>(activeTournaments.values());
    }

    /**
     * Rebuilds only when there is no current tournament or its number differs. For example, with
     * tournament 3 in room A, a call with (3, B) keeps the existing Tournament and ignores B.
     */
    public void setCurrentTournament(int tournament, String room) {
        if (currentTournament == null || currentTournament.getActiveTournament().num != tournament) {
            Log.i("smok", "setCurrentTournament" + room);
            // Takes the entry loaded by retrieveTournamentsList, so that list must be loaded
            // first.
            currentTournament = new Tournament(activeTournaments.get(tournament), uid, room);
        }
    }

    /**
     * uid and loginName are stored before authentication and are kept even if sign-in fails. The
     * uid used for database paths is the caller's value, not the FirebaseUser's.
     */
    public void login(String uid, String loginName, LoginCallBack callBack) {
        this.uid = uid;
        this.loginName = loginName;

        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // Signs in anonymously only when no user is cached; otherwise the callback runs straight
        // away with true.
        if (mFirebaseUser == null) {
            mFirebaseAuth.signInAnonymously()
                    .addOnCompleteListener(mainActivity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                callBack.onLogin(false);
                            } else {
                                callBack.onLogin(true);
                            }
                        }
                    });
        } else {
            callBack.onLogin(true);
        }
    }


    /**
     * Reads TOURNAMENT_TROPHIES/uid once and turns each child into a Trophy. The key is the
     * tournament number and the value is its count.
     */
    public void retrieveTrophies(final RetrieveTrophiesCallBack retrieveTrophiesCallBack) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(TOURNAMENT_TROPHIES).child(uid);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {

                List<Trophy> trophies = new ArrayList<>();
                for (DataSnapshot trophySnap : snap.getChildren()) {
                    String key = trophySnap.getKey();
                    int value = trophySnap.getValue(Integer.class);
                    // The image name "t" + key matches the cardImg that
                    // touranamentBeanToActiveTournament builds for the same number, and the
                    // display name comes from getTournamentName.
                    trophies.add(new Trophy("t" + key, getTournamentName(key), value));
                }
                retrieveTrophiesCallBack.onRetrieveTrophies(trophies);
            }

            // The callback runs only from onDataChange; a cancelled read produces no call.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Static lookup from tournament number, as a string, to a display name. Any key not listed,
     * including "0", returns the empty string.
     */
    public static String getTournamentName(String key) {
        String name = "";
        switch (key) {
            case "1":
                name = "Gold tournament";
                break;
            case "2":
                name = "Open tournament";
                break;
            case "3":
                name = "MOTM Tournament";
                break;
            case "4":
                name = "Red Tournament";
                break;
            case "5":
                name = "One Club Tournament";
                break;
            case "6":
                name = "Legend Tournament";
                break;
            case "7":
                name = "One Country Tournament";
                break;
            case "8":
                name = "England Tournament";
                break;
            case "9":
                name = "Germany Tournament";
                break;
            case "10":
                name = "Spanish Tournament";
                break;
            case "11":
                name = "Polish Tournament";
                break;
            case "12":
                name = "Italy Tournament";
                break;
            case "13":
                name = "Spanish League Tournament";
                break;
            case "14":
                name = "PL Tournament";
                break;
            case "15":
                name = "German League Tournament";
                break;
            case "16":
                name = "TOTS Tournament";
                break;
            case "17":
                name = "Italy League Tournament";
                break;
            case "18":
                name = "Polish League Tournament";
                break;
            case "19":
                name = "French League Tournament";
                break;
            case "20":
                name = "DEV Tournament";
                break;
            case "21":
                name = "SBC/FUTTIE Tournament";
                break;
            case "22":
                name = "SILVER Tournament";
                break;
            case "23":
                name = "BRONZE Tournament";
                break;
            case "24":
                name = "TOTW Tournament";
                break;
            case "25":
                name = "10 Nations Tournament";
                break;
            case "26":
                name = "Halloween Tournament";
                break;
            case "27":
                name = "Non rare Tournament";
                break;
            case "28":
                name = "OTW/PTG Tournament";
                break;
            case "29":
                name = "World Cup Tournament";
                break;
        }
        return name;
    }

    /**
     * Two chained single reads: the definitions first, then this user's room records to fill in
     * room and status. The callback runs only after the second read. The map is not cleared here,
     * so entries from earlier calls stay and equal numbers are overwritten.
     */
    public void retrieveTournamentsList(final RetrieveTournamentsCallBack callBack) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference definitionsRef = database.getReference(TOURNAMENT_DEFINITION);

        definitionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {

                for (DataSnapshot snapshot : snap.getChildren()) {
                    String key = snapshot.getKey();
                    // A child keyed "0" makes the callback receive null and stops the loop.
                    // Definitions put before it remain in the map, and the room-status read is
                    // skipped.
                    if ("0".equals(key)) {
                        callBack.onRetrieveTournaments(null);
                        return;
                    }

                    TournamentFirebaseBean tournamentFirebaseBean = snapshot.getValue(TournamentFirebaseBean.class);

                    ActiveTournament activeTournament = touranamentBeanToActiveTournament(key, tournamentFirebaseBean);

                    // Tournament 20 is left out unless the state service records that the code
                    // "DEVTOUR" was used.
                    if(activeTournament.num == 20 && !mainActivity.getStateService().wasCodeUsed("DEVTOUR")) continue;

                    activeTournaments.put(activeTournament.num, activeTournament);
                }

                FirebaseDatabase database = FirebaseDatabase.getInstance();

                // Each child under CURRENT_ROOMS/uid is keyed by tournament number and holds that
                // user's RoomStatus for it.
                DatabaseReference statusRef = database.getReference(CURRENT_ROOMS).child(uid);
                statusRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snap) {

                        for (DataSnapshot roomsSnap : snap.getChildren()) {
                            RoomStatus roomStatus = roomsSnap.getValue(RoomStatus.class);
                            Integer num = Integer.valueOf(roomsSnap.getKey());

                            ActiveTournament activeTournament = activeTournaments.get(num);
                            // Room records for tournaments not in the map, including a skipped
                            // number 20, are ignored.
                            if (activeTournament != null) {
                                activeTournament.room = roomStatus.room;
                                // Reverses the ordinal write made in increaseCurrentRound.
                                activeTournament.status = TournamentStatus.values()[roomStatus.status];
                            }
                        }

                        // The list holds every entry now in the map, including ones left from
                        // earlier calls.
                        callBack.onRetrieveTournaments(new ArrayList<>(activeTournaments.values()));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Builds an ActiveTournament from a definition. num is parsed from the key, cardImg is "t"
     * plus that number, and cardType picks the requirement and, for card-based kinds, the allowed
     * CardTypes. For example, key "4" with cardType "RED" gives num 4, cardImg "t4", the three red
     * card types and ExactlyRedRequirement. Branches without a card list leave allowedCards at the
     * ActiveTournament default.
     */
    @NonNull
    private ActiveTournament touranamentBeanToActiveTournament(String key, TournamentFirebaseBean tournamentFirebaseBean) {
        ActiveTournament activeTournament = new ActiveTournament();
        activeTournament.name = tournamentFirebaseBean.name;
        activeTournament.num = Integer.valueOf(key);
        activeTournament.cardImg = "t" + activeTournament.num;
        switch (tournamentFirebaseBean.cardType) {
            case "RED":
                activeTournament.allowedCards = Arrays.asList(CardType.RED_BRONZE, CardType.RED_SILVER, CardType.RED_GOLD);
                activeTournament.requirement = new ExactlyRedRequirement();
                break;
            case "ONECLUB":
                activeTournament.requirement = new OneClubRequirement();
                break;
            case "ONECOUNTRY":
                activeTournament.requirement = new OneCountryRequirement();
                break;
            case "LEGEND":
                activeTournament.allowedCards = Arrays.asList(CardType.LEGEND);
                activeTournament.requirement = new ExactlyLegendRequirement();
                break;
            case "GOLD":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_GOLD, CardType.RARE_GOLD, CardType.TOTW_GOLD);
                activeTournament.requirement = new ExactlyGoldRequirement();
                break;
            case "OTWPTG":
                activeTournament.allowedCards = Arrays.asList(CardType.OTW, CardType.PTG);
                activeTournament.requirement = new ExactlyOTWPTGRequirement();
                break;
            case "SILVER":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_SILVER, CardType.RARE_SILVER);
                activeTournament.requirement = new ExactlySilverRequirement();
                break;
            case "BRONZE":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_BRONZE, CardType.RARE_BRONZE);
                activeTournament.requirement = new ExactlyBronzeRequirement();
                break;
            case "NONRARE":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_BRONZE, CardType.NONRARE_SILVER, CardType.NONRARE_GOLD);
                activeTournament.requirement = new ExactlyNonRareRequirement();
                break;
            case "ORANGE":
                activeTournament.allowedCards = Arrays.asList(CardType.MOTM, CardType.ORANGE);
                activeTournament.requirement = new ExactlyOrangeRequirement();
                break;
            case "HALLOWEEN":
                // The numeric arguments passed to the requirements here and below are fixed values
                // from this switch.
                activeTournament.requirement = new MinScreamRequirement(6);
                break;
            case "TOTW":
                activeTournament.allowedCards = Arrays.asList(CardType.TOTW_BRONZE, CardType.TOTW_SILVER, CardType.TOTW_GOLD);
                activeTournament.requirement = new ExactlyTotwRequirement(11);
                break;
            case "TOTS":
                activeTournament.allowedCards = Arrays.asList(CardType.TOTS_GOLD);
                activeTournament.requirement = new ExactlyTOTSRequirement();
                break;
            case "SBC_FUTTIE":
                activeTournament.allowedCards = Arrays.asList(CardType.SBC, CardType.SBC_PREMIUM, CardType.FUTTIE, CardType.PINK);
                activeTournament.requirement = new ExactlySBCFuttieRequirement();
                break;
            case "ENGLAND":
                activeTournament.requirement = new ExactlyCountryRequirement(14, mainActivity.getAppManager().getNationDao());
                break;
            case "GERMANY":
                activeTournament.requirement = new ExactlyCountryRequirement(21, mainActivity.getAppManager().getNationDao());
                break;
            case "POLAND":
                activeTournament.requirement = new ExactlyCountryRequirement(37, mainActivity.getAppManager().getNationDao());
                break;
            case "SPAIN":
                activeTournament.requirement = new ExactlyCountryRequirement(45, mainActivity.getAppManager().getNationDao());
                break;
            case "ITALY":
                activeTournament.requirement = new ExactlyCountryRequirement(27, mainActivity.getAppManager().getNationDao());
                break;
            case "ENGLISH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(1);
                break;
            case "SPAIN_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(2);
                break;
            case "ITALY_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(3);
                break;
            case "GERMAN_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(4);
                break;
            case "FRENCH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(5);
                break;
            case "POLISH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(16);
                break;
            case "DEV":
                activeTournament.requirement = new DEVRequirement();
                break;
            case "TEN":
                activeTournament.requirement = new ExactlyDifferentNationsRequirement(10);
                break;
            case "WORLD_CUP":
                activeTournament.allowedCards = Arrays.asList(CardType.WC, CardType.WC_ICO);
                activeTournament.requirement = new ExactlyWCRequirement();
                break;
            // Any unrecognised cardType string falls here: AnyPlayersRequirement with allowedCards
            // explicitly null.
            default:
                activeTournament.requirement = new AnyPlayersRequirement();
                activeTournament.allowedCards = null;
                break;
        }
        return activeTournament;
    }

    /**
     * Builds the queue entry from the squad, then reads this user's record for the tournament. If
     * there is no record, or the record is FINISHED, the entry is queued and waitingForRoom
     * starts. Otherwise the caller gets NOT_FINISHED. The task is returned at once and its fields
     * are filled in as each step starts, so cancelWork can stop whichever step is running.
     */
    public StartTournamentTask startTournament(int tournamentNum, final StartTournamentCallBack startTournamentCallBack, SquadBuilder squadBuilder, int flagNum) {
        Log.i("smok", "start tournament");
        final DatabaseReference queueReference = FirebaseDatabase.getInstance().getReference(QUEUE);

        final QueuePlayer queuePlayer = new QueuePlayer();
        queuePlayer.formation = squadBuilder.getFormation().name;
        queuePlayer.teamName = loginName;
        queuePlayer.uid = uid;
        queuePlayer.players = squadBuilder.getMatchIds();
        queuePlayer.tournamentNum = tournamentNum;
        queuePlayer.flag = flagNum;
        final StartTournamentTask startTournamentTask = new StartTournamentTask();
        // The same record that getCurrentTournamentStatusRef points into, without the "s" child.
        final DatabaseReference statusRef = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(uid).child(String.valueOf(tournamentNum));
        startTournamentTask.statusRef = statusRef;

        ValueEventListener valListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                Log.i("smok","on data changed");
                if (snap.exists()) {

                    RoomStatus roomStatus = snap.getValue(RoomStatus.class);

                    // The finished record is removed before queueing so that the child listener in
                    // waitingForRoom does not report the old record as a newly assigned room.
                    if (roomStatus.status == TournamentStatus.FINISHED.ordinal()) {
                        statusRef.removeValue();
                        addToQueueAndWaitForRoom();
                    } else {
                        startTournamentCallBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.NOT_FINISHED);
                    }
                } else {
                    addToQueueAndWaitForRoom();
                }
            }

            // push() makes a unique queue key. The onDisconnect removal drops the entry if the
            // connection is lost, and pushRef is stored before waitingForRoom so that both the
            // match and the timeout can delete it.
            private void addToQueueAndWaitForRoom() {
                DatabaseReference dbRef = queueReference.push();
                startTournamentTask.pushRef = dbRef;
                dbRef.setValue(queuePlayer);
                dbRef.onDisconnect().removeValue();
                waitingForRoom(startTournamentTask, tournamentNum, startTournamentCallBack);
            }

            // On a failed read only a log line is written, and neither callback method runs.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("smok", "Start tournament failed: " + databaseError.toString());
            }
        };

        statusRef.addListenerForSingleValueEvent(valListener);
        // Stored so cancelWork can detach the read if it has not yet delivered.
        startTournamentTask.statusListener = valListener;

        return startTournamentTask;
    }

    /**
     * Waits for a child keyed by the tournament number to appear under CURRENT_ROOMS/uid, which
     * marks the room assignment. On a match it removes the queue entry, cancels the timeout,
     * builds the current Tournament, resets prizes, detaches itself and reports the room key. If
     * nothing matches within ten seconds, the timeout detaches the listener, removes the queue
     * entry and reports TIMEOUT.
     */
    private void waitingForRoom(final StartTournamentTask startTournamentTask, final int tournamentNum, final StartTournamentCallBack startTournamentCallBack) {
        final DatabaseReference currentRoomsRef = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(uid);
        // new Handler() binds to the looper of the thread running this code, so the timeout runs
        // on that thread.
        final Handler handler = new Handler();
        final ChildEventListener childEventListener = currentRoomsRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snap, String previousChildName) {
                // onChildAdded also fires for children already present when the listener attaches,
                // so room records for other tournaments pass through here and are skipped by this
                // key check.
                if (String.valueOf(tournamentNum).equals(snap.getKey())) {
                    startTournamentTask.pushRef.removeValue();
                    handler.removeCallbacksAndMessages(null);
                    RoomStatus roomStatus = snap.getValue(RoomStatus.class);
                    ActiveTournament activeTournament = activeTournaments.get(tournamentNum);
                    // A fresh room always starts as WAIT_FOR_PLAYERS, whatever status the record
                    // carries.
                    activeTournament.status = TournamentStatus.WAIT_FOR_PLAYERS;
                    Log.i("smok", "create new Tournament" + roomStatus.room);
                    currentTournament = new Tournament(activeTournament, uid, roomStatus.room);
                    activeTournaments.get(tournamentNum).room = roomStatus.room;

                    prizes = new ArrayList<>();
                    // this is the anonymous listener itself, the same object stored in
                    // childEventListener, so it stops after the first match.
                    currentRoomsRef.removeEventListener(this);

                    startTournamentCallBack.onStartTournament(roomStatus.room);
                }


            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Stored on the task so cancelWork can undo the listener, the timeout and the queue entry.
        startTournamentTask.timeoutHandler = handler;
        startTournamentTask.childEventListener = childEventListener;
        startTournamentTask.currentRoomsRef = currentRoomsRef;
        // The match branch removes this runnable, and this runnable removes the listener, so each
        // run reports only one of onStartTournament or TIMEOUT.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentRoomsRef.removeEventListener(childEventListener);
                startTournamentTask.pushRef.removeValue();
                startTournamentCallBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.TIMEOUT);
            }
        }, WAITING_FOR_ROOM_TIME);
    }

    /**
     * Attaches to TOURNAMENT/num/roomKey of the current tournament. Each child keyed by a slot
     * number is a joined player, and the child "s" carries the scores. The listener stays attached
     * until the caller uses the returned task's cancelWork.
     */
    public RetrievePlayersTask retrievePlayers(final RetrievePlayersCallBack callBack) {
        RetrievePlayersTask task = new RetrievePlayersTask();
        Log.i("smok", "hook on y97/" + currentTournament.getActiveTournament().num + "/" + currentTournament.getRoomKey());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference tournamentRef =
                database.getReference(TOURNAMENT).child(String.valueOf(currentTournament.getActiveTournament().num)).child(currentTournament.getRoomKey());
        task.roomReference = tournamentRef;
        ChildEventListener childEventListener = tournamentRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snap, String previousChildName) {

                String key = snap.getKey();

                Log.i("smok", "key " + key);
                if (!"s".equals(key)) {
                    QueuePlayer queuePlayer = snap.getValue(QueuePlayer.class);
                    ChampionPlayer championPlayer = new ChampionPlayer();
                    championPlayer.formation = queuePlayer.formation;
                    championPlayer.name = queuePlayer.teamName;
                    championPlayer.uid = queuePlayer.uid;
                    Log.i("smok", "name " + championPlayer.name);
                    // The child key is parsed as the slot number, so player children are expected
                    // to have numeric keys.
                    int slot = Integer.valueOf(key);
                    ActivityUtils utils = new ActivityUtils(mainActivity);

                    // flagImg keeps the drawable name, and logo is resolved from the same name
                    // through ActivityUtils.
                    championPlayer.flagImg = "f_" + queuePlayer.flag;
                    championPlayer.logo = utils.getPngFlag("f_" + queuePlayer.flag);

                    championPlayer.players = new ArrayList<>();
                    championPlayer.playersLoyalty = new ArrayList<>();

                    // a negative id marks a player with loyalty
                    for (Integer id : queuePlayer.players) {
                        // For example, -123 gives loyalty true and id 123, and 45 gives loyalty
                        // false and id 45.
                        championPlayer.playersLoyalty.add(id < 0);
                        championPlayer.players.add(Math.abs(id));
                    }

                    // Stored in the current Tournament first, then reported to the caller with the
                    // same slot.
                    currentTournament.addPlayer(slot, championPlayer);
                    callBack.onAddPlayer(slot, championPlayer);
                } else {

                    // The values under "s" are taken in the order they are delivered and paired as
                    // consecutive entries. For example, [2, 1, 0, 3, 4] gives Score(2, 1) and
                    // Score(0, 3), and the trailing 4 is dropped by the integer division.
                    List<Integer> values = new ArrayList<>();
                    for (DataSnapshot sc : snap.getChildren()) {
                        Integer value = sc.getValue(Integer.class);
                        values.add(value);
                    }

                    List<Score> scores = new ArrayList<>();
                    for (int i = 0; i < values.size() / 2; i++) {
                        scores.add(new Score(values.get(i * 2), values.get(i * 2 + 1)));
                    }
                    callBack.onAddScores(scores);

                }
            }

            // Only onChildAdded has a body, so players and scores reach the callback when their
            // child first appears.
            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        task.childEventListener = childEventListener;
        return task;
    }

    public List<String> getPrizes() {
        return prizes;
    }

    /**
     * Reads the count for the current tournament and writes it back plus one. A missing node
     * becomes 1, and a stored 3 becomes 4.
     */
    public void increaseTrophyCounter() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference trophyRef = database.getReference(TOURNAMENT_TROPHIES).child(uid).child(String.valueOf(currentTournament.getActiveTournament().num));
        trophyRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                int trophyNum = 1;
                if (snap.exists()) {
                    trophyNum = 1 + snap.getValue(Integer.class);
                }

                trophyRef.setValue(trophyNum);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Signs out and drops the tournament state. uid, loginName and prizes keep their values until
     * the next login or room assignment.
     */
    public void disconnect() {
        if (mFirebaseAuth != null) {
            mFirebaseAuth.signOut();
        }
        activeTournaments = new LinkedHashMap<>();
        currentTournament = null;
    }

    /**
     * Handles collected by startTournament and waitingForRoom so the caller can stop a join
     * attempt.
     */
    public static class StartTournamentTask {
        public DatabaseReference statusRef;
        public ValueEventListener statusListener;
        public DatabaseReference pushRef;
        public DatabaseReference currentRoomsRef;
        public ChildEventListener childEventListener;
        public Handler timeoutHandler;

        /**
         * Each step is checked separately because the fields are filled in progressively. For
         * example, cancelling while the status read is pending only detaches the status listener.
         * Removing pushRef takes the user out of the queue.
         */
        public void cancelWork() {
            if (statusRef != null && statusListener != null) {
                statusRef.removeEventListener(statusListener);
            }
            if (currentRoomsRef != null && childEventListener != null) {
                currentRoomsRef.removeEventListener(childEventListener);
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            if (pushRef != null) {
                pushRef.removeValue();
            }
        }
    }

    /**
     * Handles from retrievePlayers. cancelWork detaches the room listener, which otherwise stays
     * attached.
     */
    public static class RetrievePlayersTask {
        public DatabaseReference roomReference;
        public ChildEventListener childEventListener;

        public void cancelWork() {
            if (roomReference != null && childEventListener != null) {
                roomReference.removeEventListener(childEventListener);
            }
        }
    }

    /**
     * onAddPlayer runs once for each slot child as it appears, and onAddScores runs for the "s"
     * child with its pairs already built.
     */
    public interface RetrievePlayersCallBack {
        void onAddPlayer(int slot, ChampionPlayer championPlayer);

        void onAddScores(List<Score> scores);
    }

    public interface StartTournamentCallBack {
        void onStartTournament(String roomKey);

        void onFailedToStartTournament(FailedReason failedReason);

        /**
         * TIMEOUT comes from the waitingForRoom timer, and NOT_FINISHED from an existing room
         * record whose status is not FINISHED.
         */
        public enum FailedReason {
            TIMEOUT, NOT_FINISHED
        }
    }

    public interface LoginCallBack {
        void onLogin(boolean success);
    }

    /**
     * Receives null when the definitions contain a child keyed "0".
     */
    public interface RetrieveTournamentsCallBack {
        void onRetrieveTournaments(List<ActiveTournament> activeTournaments);
    }

    public interface RetrieveTrophiesCallBack {
        void onRetrieveTrophies(List<Trophy> trophies);
    }
}
