/*
 * Runs the casino's multiplayer flow on the Google Play Games real-time API: sign-in, opponent
 * selection, invitations, the room lifecycle, score messages, leaderboards and achievements, plus
 * offline games against three scripted bots. A game starts either in onRoomConnected, once a real
 * room is connected, or directly in startBotGame. Both paths build a MultiplayerGame and call
 * startGame, which drives a one-second countdown tick. The game reports scores through a callback;
 * broadcastScore packs them into a shared nine-byte buffer, and onRealTimeMessageReceived unpacks
 * peers' buffers into the same game object. leaveRoom tears everything down, and when a room ID is
 * held it reaches the main screen only after onLeftRoom.
 */
package com.solvenix.dogefut18.jackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AdvertisementActivity;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.draw.GameView;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.match.MatchSimulationManager;
import com.solvenix.dogefut18.trades.TradeManager;
import com.solvenix.dogefut18.utils.BytesUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Implements the connection, message, room-status, room-update and invitation listeners itself, so
 * this one instance is registered with GoogleApiClient, with every RoomConfig builder and with the
 * invitation service.
 */
public class MultiplayerGameActivity extends AdvertisementActivity implements

        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        RealTimeMessageReceivedListener, RoomStatusUpdateListener,
        RoomUpdateListener,
        OnInvitationReceivedListener {

    // Client variables
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request codes for the achievements and leaderboard screens; onActivityResult has no case for
     * them, so their results only reach the super call.
     */
    private static final int REQUEST_ACHIEVEMENTS = 1;
    private static final int REQUEST_LEADERBOARD = 2;

    /**
     * Set while BaseGameUtils is resolving a connection failure, so repeated onConnectionFailed
     * calls are ignored until the RC_SIGN_IN result clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Set by signIn so that the next connection failure is resolved as a user-requested sign-in;
     * cleared once a resolution is attempted or its result returns.
     */
    private boolean mSignInClicked = false;
    /**
     * True until the first connection failure, so only that failure gets an automatic resolution;
     * after that, failures are resolved only after signIn.
     */
    private boolean mAutoStartSignInFlow = true;
    /**
     * The running jackpot game, online or against bots, replaced on each start. startGame,
     * gameTick, scorePoints and broadcastScore expect it to be set; the message, peer and bot
     * handlers check it for null.
     */
    private MultiplayerGame multiplayerGame;
    /**
     * Drives the one-second countdown posted by startGame; leaveRoom removes its pending
     * callbacks.
     */
    private Handler handlerTick;

    /**
     * One handler per bot, each posting a single delayed final score; leaveRoom removes their
     * pending callbacks so no bot scores after the player leaves.
     */
    private Handler handlerCat1;
    private Handler handlerCat2;
    private Handler handlerCat3;

    static final String TAG = "smok";

    // Request codes for the UIs that we show with startActivityForResult:
    final static int RC_SELECT_PLAYERS = 10000;
    /**
     * Trade request codes are handed to TradeManager in onActivityResult rather than handled here.
     */
    final static int RC_SELECT_PLAYERS_TRADE = 20000;
    final static int RC_INVITATION_INBOX = 10001;
    final static int RC_WAITING_ROOM = 10002;
    public final static int RC_WAITING_ROOM_TRADE = 20002;

    /**
     * onActivityResult routes battleship selection and inbox results to their own handlers.
     */
    final static int RC_BATTLESHIP_SELECT_PLAYERS = 20001;
    final static int RC_BATTLESHIP_INVITATION_INBOX = 10003;

    /**
     * The match waiting-room result starts or abandons the MatchSimulationManager game in
     * onActivityResult.
     */
    public final static int RC_WAITING_ROOM_MATCH = 20004;
    public final static int RC_WAITING_ROOM_BATTLESHIP = 20006;

    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;

    // My participant ID in the currently active game
    String mMyId = null;

    // If non-null, this is the id of the invitation we received via the
    // invitation listener
    protected Invitation mIncomingInvitation = null;

    // Message buffer for sending messages
    byte[] mMsgBuf = new byte[9];

    // game duration, seconds.
    final static int GAME_DURATION = 15;

    // Current state of the game:
    int mSecondsLeft = -1; // how long until the game ends (seconds)

    /**
     * Owns the trade flow: trade selection results, trade-variant invitations and trade
     * waiting-room exits are all delegated to it, and onStop makes it leave its room.
     */
    private TradeManager tradeManager = new TradeManager(this);

    /**
     * The match waiting-room result calls into this only when it is non-null, and navigates away
     * in either case.
     */
    public MatchSimulationManager matchManager = null;

    /**
     * Records whether the invitation inbox was opened from the jackpot menu screen; set in
     * onClickSeeInvitation before the inbox launches.
     */
    boolean invitationFromJackpotScreen;

    /**
     * ID of the screen currently shown, -1 before any; compared against screen IDs for back
     * navigation, invitation popup visibility and screen changes after connecting.
     */
    protected int mCurScreen = -1;

    /**
     * The single Games API client used by every sign-in, room, message, leaderboard and
     * achievement call; built in onCreate and connected in onStart or signIn.
     */
    public GoogleApiClient mGoogleApiClient;

    /**
     * Only builds the Games client, with this activity as both connection listeners; connecting is
     * left to onStart and signIn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer);

        // Create the Google Api Client with access to Games
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

    }

    // Call when the sign-in button is clicked
    public void signIn() {
        Log.d(TAG, "Sign-in button clicked");
        // Marks the attempt as user-requested, so onConnectionFailed still launches a resolution
        // after the automatic attempt has been used up.
        mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    /**
     * The coin check comes before the sign-in check, so a player with fewer than 10 coins sees the
     * coin toast even when signed out. The selection UI allows one to three opponents, and its
     * result comes back as RC_SELECT_PLAYERS.
     */
    public void onClickInvatePlayers(View view) {
        if (notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 3);
            startActivityForResult(intent, RC_SELECT_PLAYERS);
        }
    }

    /**
     * Battleship and trade invitations allow exactly one opponent and have no coin check.
     */
    public void invatePlayersBattleship() {
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1);
            startActivityForResult(intent, RC_BATTLESHIP_SELECT_PLAYERS);
        }
    }

    public void onClickInvatePlayerToTrade(View view) {
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1);
            startActivityForResult(intent, RC_SELECT_PLAYERS_TRADE);
        }
    }

    /**
     * Delegates to MainActivity; the cast throws ClassCastException if this instance is not a
     * MainActivity.
     */
    public void switchToScreen(int screenId) {
        ((MainActivity)this).switchToScreen(screenId);
    }

    public void onClickSeeInvitation(View view) {
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
            // Captured before the inbox activity opens, so it reflects the screen the player came
            // from.
            invitationFromJackpotScreen = mCurScreen == R.id.screen_jackpot_menu;
            startActivityForResult(intent, RC_INVITATION_INBOX);
        }
    }

    public void onClickAcceptInvitation(View view) {
        // Accepts the invitation stored by onInvitationReceived, then clears it so a second tap
        // does nothing.
        if (mIncomingInvitation != null) {
            acceptInviteToRoom(mIncomingInvitation);
            mIncomingInvitation = null;
        }
    }

    public void onClickDismissInvitation(View view) {
        if (mIncomingInvitation != null) {
            // Only hides the popup and forgets the invitation; no call is made to the games
            // service.
            View invPopup = findViewById(R.id.invitation_popup);
            invPopup.setVisibility(View.GONE);
            mIncomingInvitation = null;
        }
    }

    /**
     * Same gate order as the invite button: coins first, then sign-in, then automatch.
     */
    public void onClickQuickGame(View view) {
        if (notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            startQuickGame();
        }
    }

    /**
     * Bot games need coins but no sign-in, so only the coin check runs before the level list is
     * shown.
     */
    public void onClickBootGame(View view) {
        if (notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            switchToScreen(R.id.screen_bot_levels);
        }
    }

    /**
     * Each level passes the score bounds for the three bots. Level two, for example, draws scores
     * from 100 to 490 in steps of 10 (see botRandom).
     */
    public void botLevel2(View view) {
        startBotGame(100, 500);
    }

    public void botLevel3(View view) {
        startBotGame(250, 1500);
    }

    public void botLevel4(View view) {
        startBotGame(1000, 5000);
    }

    public void botLevel5(View view) {
        startBotGame(2500, 10000);
    }

    public void botLevel6(View view) {
        startBotGame(10000, 50000);
    }

    /**
     * minSc and maxSc bound the bots' random final scores (see botRandom). minSc / 10 must be
     * less than maxSc / 10, otherwise nextInt gets a bound of 0 or less.
     */
    private void startBotGame(final int minSc, final int maxSc) {
        // Rechecks the 10-coin minimum at the moment a level is picked.
        if (notEnoughMoney()) {
            showNotEnoughMoneyToast();
        } else {
            List<SimpleParticipant> participants = new ArrayList<>();

            // The local player gets a fixed ID that is also passed to MultiplayerGame as its own.
            // The three bots get fixed IDs that their delayed callbacks later pass to finalScore.
            mMyId = "AAA";

            // Every entry is marked as joined and has no icon image.
            SimpleParticipantImpl p = new SimpleParticipantImpl();
            p.setDisplayName("Doge");
            p.setIconImageUri(null);
            p.setStatus(Participant.STATUS_JOINED);
            p.setParticipantId(mMyId);
            participants.add(p);

            p = new SimpleParticipantImpl();
            p.setDisplayName("GreyCat15");
            p.setIconImageUri(null);
            p.setStatus(Participant.STATUS_JOINED);
            p.setParticipantId("BBB");
            participants.add(p);

            p = new SimpleParticipantImpl();
            p.setDisplayName("Cat222");
            p.setIconImageUri(null);
            p.setStatus(Participant.STATUS_JOINED);
            p.setParticipantId("CCC");
            participants.add(p);

            p = new SimpleParticipantImpl();
            p.setDisplayName("CatCatCat");
            p.setIconImageUri(null);
            p.setStatus(Participant.STATUS_JOINED);
            p.setParticipantId("DDD");
            participants.add(p);

            // Shuffling randomises where the player and the bots sit in the participant list for
            // each game.
            Collections.shuffle(participants);

            // The final true marks a bot game, which onBackPressed checks. broadcastScore is empty
            // because there is no room to send to, and the game's end calls leaveRoom just as the
            // online callback does.
            multiplayerGame = new MultiplayerGame(participants,
                    this, new MultiplayerGame.MultiplayerGameCallBack() {
                @Override
                public void broadcastScore(int score, int seed, boolean finalScore) {
                }

                @Override
                public void onGameEnd() {
                    MultiplayerGameActivity.this.leaveRoom();
                }
            }, mMyId, getCoins(), true);

            // The level's upper score bound also becomes the game's coin limit, 500 for level two.
            multiplayerGame.setCoinsLimit(maxSc);

            StateService stateService = application.getAppManager().getStateService();
            // Counted as a played jackpot, just like a connected online room.
            stateService.increasePlayedJackpots();

            startGame();

            switchToScreen(R.id.screen_game);
            keepScreenOn();

            // MainActivity's Random supplies both the bot scores and their delays.
            final Random rand = ((MainActivity)this).rand;

            handlerCat1 = new Handler();
            // Each bot reports one final score after (1 + nextInt(13)) * 1000 ms, that is 1000 to
            // 13000 ms. The countdown from startGame reaches zero about 14 seconds in, so every
            // bot reports before it ends. A random int goes in the seed argument, where a peer's
            // final message carries its seed.
            handlerCat1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guards against firing when no game object exists.
                    if (multiplayerGame != null) {
                        multiplayerGame.finalScore("BBB", botRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }
            }, (1 + rand.nextInt(13)) * 1000);

            handlerCat2 = new Handler();
            handlerCat2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multiplayerGame != null) {
                        multiplayerGame.finalScore("CCC", botRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }
            }, (1 + rand.nextInt(13)) * 1000);

            handlerCat3 = new Handler();
            handlerCat3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multiplayerGame != null) {
                        multiplayerGame.finalScore("DDD", botRandom(rand, minSc, maxSc), rand.nextInt());
                    }
                }
            }, (1 + rand.nextInt(13)) * 1000);


        }
    }

    private boolean notEnoughMoney() {
        // Ten coins is the entry minimum; onClickJackpot applies the same threshold in its own
        // check.
        return getCoins() < 10;
    }

    private void showNotEnoughMoneyToast() {
        Toast.makeText(getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws a multiple of 10 at or above minSc and below maxSc. For 100 and 500 the bound is 50 -
     * 10 = 40, nextInt yields 0 to 39, times 10 gives 0 to 390, so the score runs from 100 to 490.
     */
    private int botRandom(Random rand, int minSc, int maxSc) {
        return minSc + rand.nextInt(((maxSc / 10) - (minSc / 10))) * 10;
    }

    public long getCoins() {
        // Read from StateService on each call, so coin checks and the coins handed to a new
        // MultiplayerGame use the current balance.
        return application.getAppManager().getStateService().getCoins();
    }

    /**
     * Fixed score increments for the add buttons; each goes straight to
     * MultiplayerGame.scorePoints and so needs a running game.
     */
    public void onClickAdd10(View view) {
        scorePoints(10);
    }

    public void onClickAdd100(View view) {
        scorePoints(100);
    }

    public void onClickAdd1000(View view) {
        scorePoints(1000);
    }

    public void onClickAdd10000(View view) {
        scorePoints(10000);
    }

    public void onClickAdd100k(View view) {
        scorePoints(100000);
    }

    // Start a multiplayer game with one to three opponents using automatch
    void startQuickGame() {
        // Automatches one to three other players with no exclusive bit mask, so a room holds two
        // to four players in total.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 3, 0);

        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        // Players are only automatched with others using the same variant, so room tiers stay
        // apart; see setVariant.
        setVariant(rtmConfigBuilder);

        // go to waiting screen
        switchToScreen(R.id.screen_wait);
        // The screen is kept awake from the waiting screen onward; leaveRoom and onStop clear the
        // flag.
        keepScreenOn();
        // Creation completes asynchronously in onRoomCreated, followed by onConnectedToRoom and
        // onRoomConnected.
        Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
    }

    private void setVariant(RoomConfig.Builder rtmConfigBuilder) {
        // Maps the stored room tier to a variant: 0 becomes 1, 2 stays 2, 3 stays 3, and any other
        // tier, 1 included, leaves the variant unset. onRoomConnected reads the variant back to
        // pick the coin limit, so tier 0 gives 10000 and tier 3 gives 1000000.
        StateService stateService = application.getAppManager().getStateService();
        int roomVariant = stateService.getRoom();
        int variant  = 0;
        if (roomVariant == 0) {
            variant += 1;
        } else if (roomVariant == 2) {
            variant += 2;
        } else if (roomVariant == 3) {
            variant += 3;
        }
        if (variant != 0) {
            rtmConfigBuilder.setVariant(variant);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to
                // create the room
                handleSelectPlayersResult(responseCode, intent);
                break;
            case RC_SELECT_PLAYERS_TRADE:
                tradeManager.handleSelectPlayerTradeResult(responseCode, intent);
                break;
            case RC_BATTLESHIP_SELECT_PLAYERS:
                handleSelectPlayersResultBattleship(responseCode, intent);
                break;
            case RC_INVITATION_INBOX:
                // we got the result from the "select invitation" UI (invitation
                // inbox). We react by accepting the selected invitation.
                handleInvitationInboxResult(responseCode, intent);
                break;
            case RC_BATTLESHIP_INVITATION_INBOX:
                handleInvitationInboxResultBattleShip(responseCode, intent);
                break;
            // An OK result only logs, because the game itself starts from onRoomConnected. Leaving
            // or cancelling goes through leaveRoom, which shows the wait screen until onLeftRoom.
            case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
                if (responseCode == Activity.RESULT_OK) {
                    // ready to start playing
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    leaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too. In more elaborate games,
                    // this could mean something else (like minimizing the waiting room UI).
                    leaveRoom();
                }
                break;
            // Same pattern as the game waiting room, but leaving goes through TradeManager.
            case RC_WAITING_ROOM_TRADE:
                // we got the result from the "waiting room" UI.
                if (responseCode == Activity.RESULT_OK) {
                    // ready to start playing
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    tradeManager.leaveTradeRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too. In more elaborate games,
                    // this could mean something else (like minimizing the waiting room UI).
                    tradeManager.leaveTradeRoom();
                }
                break;
            // For simulation matches, OK starts the match and leaving returns to the squad
            // builder. Cancelling returns to the screen that fits MainActivity's current
            // simulation kind, with the tournament as the fallback.
            case RC_WAITING_ROOM_MATCH:
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    if (matchManager != null) {
                        matchManager.startGame();
                    }

                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    if (matchManager != null) {
                        matchManager.leaveGameRoom();
                    }
                    ((MainActivity)this).gotoSquadBuilder(null);
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for
                    // instance). In our game,
                    // this means leaving the room too. In more elaborate
                    // games,
                    // this could mean something else (like minimizing the
                    // waiting room UI).

                    if (matchManager != null) {
                        matchManager.leaveGameRoom();
                    }

                    MainActivity mainActivity = ((MainActivity)this);
                    if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                        mainActivity.gotoDraftPrizeProgress();
                    } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.SQUAD_BUILDER) {
                        mainActivity.gotoSquadBuilder(null);
                    } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
                        mainActivity.gotoDogeChampions();
                    } else {
                        mainActivity.gotoTournament();
                    }
                }
                break;
            // Both sign-in flags are cleared whatever the result. OK reconnects; any other result
            // shows an error dialog built from the response code.
            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                if (responseCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError(this,requestCode,responseCode, R.string.signin_other_error);
                }
                break;
        }
    }

    private void handleSelectPlayersResultBattleship(int response, Intent intent) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG,
                    "*** select cards UI cancelled, " + response);
            return;
        }

        intent.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
    }

    // Handle the result of the "Select players UI" we launched when the user
    // clicked the
    // "Invite friends" button. We react by creating a room with those players.
    private void handleSelectPlayersResult(int response, Intent intent) {
        // A cancelled selection leaves the screen unchanged and creates no room.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG,
                    "*** select cards UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Select cards UI succeeded.");

        // get the invitee list
        final ArrayList<String> invitees = intent
                .getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        Log.d(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        // Automatch criteria are added only when the selection UI asked for automatch players; if
        // both counts are zero, the room holds just the invited players.
        int minAutoMatchPlayers = intent.getIntExtra(
                Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = intent.getIntExtra(
                Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(TAG, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        // Uses the same tier variant as quick games, so invited rooms get the same coin limit in
        // onRoomConnected.
        setVariant(rtmConfigBuilder);

        switchToScreen(R.id.screen_wait);
        keepScreenOn();
        // As with quick games, the result arrives in onRoomCreated.
        Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
        Log.d(TAG, "Room created, waiting for it to be ready...");
    }

    // Handle the result of the invitation inbox UI, where the player can pick
    // an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent intent) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        // Reads the invitation picked in the inbox. The pending popup invitation is dropped and
        // hidden because this one replaces it.
        Invitation inv = intent.getExtras().getParcelable(
                Multiplayer.EXTRA_INVITATION);

        // accept invitation
        mIncomingInvitation = null;
        View invPopup = findViewById(R.id.invitation_popup);
        invPopup.setVisibility(View.GONE);
        acceptInviteToRoom(inv);
    }

    /**
     * Handles the battleship inbox exactly like the game inbox, through acceptInviteToRoom, so
     * trade-variant invitations still go to TradeManager.
     */
    private void handleInvitationInboxResultBattleShip(int response, Intent intent) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation inv = intent.getExtras().getParcelable(
                Multiplayer.EXTRA_INVITATION);

        // accept invitation
        mIncomingInvitation = null;
        View invPopup = findViewById(R.id.invitation_popup);
        invPopup.setVisibility(View.GONE);
        acceptInviteToRoom(inv);
    }

    // Accept the given invitation.
    void acceptInviteToRoom(Invitation invitation) {
        // TradeManager.TRADE_VARIANT marks a trade invitation; onInvitationReceived uses it too to
        // choose its text. Trade invitations go to TradeManager rather than joining a game room
        // here.
        if (invitation.getVariant() == TradeManager.TRADE_VARIANT) {
            tradeManager.acceptInviteToTradeRoom(invitation.getInvitationId());
        } else {
            // accept the invitation
            Log.d(TAG, "Accepting invitation: " + invitation.getInvitationId());
            // Joining needs only the invitation ID and the listeners; no variant or automatch
            // criteria are set, and the join completes in onJoinedRoom.
            RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
            roomConfigBuilder.setInvitationIdToAccept(invitation
                    .getInvitationId())
                    .setMessageReceivedListener(this)
                    .setRoomStatusUpdateListener(this);

            switchToScreen(R.id.screen_wait);
            keepScreenOn();
            Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfigBuilder.build());
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "**** got onStop");

        // The background is reset first. Then any game room and trade room are left and the
        // screen-on flag is cleared, so nothing keeps playing or holds a room while the activity
        // is stopped.
        setupBackground();

        // if we're in a room, leave it.
        leaveRoom();
        tradeManager.leaveTradeRoom();
        stopKeepingScreenOn();

        // With a connected client the wait screen is shown, and onStart switches back to the main
        // screen if the connection is still up.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            switchToScreen(R.id.screen_wait);
        } else {
            switchToScreen(R.id.screen_main);
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        // A client that is still connected goes straight to the main screen. Otherwise the wait
        // screen covers the connection attempt until onConnected or onConnectionFailed replaces
        // it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            switchToScreen(R.id.screen_main);
            Log.w(TAG,
                    "GameHelper: client was already connected on onStart()");
        } else {
            Log.d(TAG, "Connecting client.");
            switchToScreen(R.id.screen_wait);
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        int curScreen = mCurScreen; // save because we're leaving it
        // Leaving a game returns to the jackpot menu, or to the bot level list after a bot game;
        // only a held room ID overrides this with the wait screen.
        if (curScreen == R.id.screen_game) {
            int screenToSwitchTo = R.id.screen_jackpot_menu;
            if (multiplayerGame != null && multiplayerGame.isBotGame()) {
                screenToSwitchTo = R.id.screen_bot_levels;
            }
            // The coin menu item is refreshed after each exit from the game, wait or roulette
            // screen.
            leaveRoom(screenToSwitchTo);
            ((MainActivity)this).updateCoinsMenuItem();
        } else if (curScreen == R.id.screen_wait || curScreen == R.id.screen_roulette) {
            leaveRoom();
            ((MainActivity)this).updateCoinsMenuItem();
        } else if (curScreen == R.id.screen_jackpot_menu) {
            // Menus step back from casino to main, and from the jackpot and bot level screens to
            // the casino; any other screen uses the default back behaviour.
            this.switchToScreen(R.id.screen_casino);
        } else if (curScreen == R.id.screen_casino) {
            this.switchToScreen(R.id.screen_main);
        } else if (curScreen == R.id.screen_bot_levels) {
            this.switchToScreen(R.id.screen_casino);
        } else {
            super.onBackPressed();
        }
    }

    // Leave the room.
    void leaveRoom() {
        // Without a target screen, leaving ends on the main screen.
        leaveRoom(R.id.screen_main);
    }

    void leaveRoom(int screenToSwitchTo) {
        // Zeroing the countdown makes the tick runnable stop reposting, even if a callback is
        // already queued.
        mSecondsLeft = 0;
        Log.d(TAG, "Leaving room.");
        MainActivity mainActivity = (MainActivity)this;
        mainActivity.stopPlaying();

        // Both game views are stopped and hidden when present; either may be missing from the
        // current layout, hence the null checks.
        GameView moveBox = findViewById(R.id.move_box);
        if (moveBox != null) {
            moveBox.stopRendering();
            moveBox.setVisibility(View.GONE);
        }

        GameView moveBoxRoulette = findViewById(R.id.move_box_roulette);
        if (moveBoxRoulette != null) {
            moveBoxRoulette.stopRendering();
            moveBoxRoulette.setVisibility(View.GONE);
        }

        // The roulette viewer releases its handler on every leave, jackpot exits included.
        mainActivity.rouletteViewer.releaseHandler();

        // Pending tick and bot callbacks are dropped, so no tick or bot score reaches the game
        // after this point.
        if (handlerTick != null) {
            handlerTick.removeCallbacksAndMessages(null);
        }
        if (handlerCat1 != null) {
            handlerCat1.removeCallbacksAndMessages(null);
        }
        if (handlerCat2 != null) {
            handlerCat2.removeCallbacksAndMessages(null);
        }
        if (handlerCat3 != null) {
            handlerCat3.removeCallbacksAndMessages(null);
        }

        // Lets the game end its own state before the room itself is left.
        if (multiplayerGame != null) {
            multiplayerGame.leaveRoom();
        }
        stopKeepingScreenOn();
        // With a real room the target screen is ignored: the wait screen stays until onLeftRoom
        // switches to main. startBotGame does not set mRoomId, so bot games go straight to the
        // target.
        if (mRoomId != null) {
            Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
            mRoomId = null;
            switchToScreen(R.id.screen_wait);
        } else {
            switchToScreen(screenToSwitchTo);
        }
    }

    // Show the waiting room UI to track the progress of other players as they
    // enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // Integer.MAX_VALUE as the minimum to start means the waiting room never lets play begin
        // with only part of the room connected; its result returns as RC_WAITING_ROOM.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mGoogleApiClient, room,
                Integer.MAX_VALUE);

        startActivityForResult(i, RC_WAITING_ROOM);
    }

    // Called when we get an invitation to play a game. We react by showing that
    // to the user.
    @Override
    public void onInvitationReceived(Invitation invitation) {
        // We got an invitation to play a game! So, store it in
        // mIncomingInvitation
        // and show the popup on the screen.
        mIncomingInvitation = invitation;
        // Trade-variant invitations get the trade wording and others the game invitation wording,
        // in both cases after the inviter's display name.
        String text;
        if (invitation.getVariant() == TradeManager.TRADE_VARIANT) {
            text = getString(R.string.wants_to_trade);
        } else {
            text = getString(R.string.is_inviting_you);
        }
        TextView incomingInvitationText = findViewById(R.id.incoming_invitation_text);
        // If the text view is not in the current layout, the invitation is still stored but no
        // popup appears now.
        if (incomingInvitationText != null) {
            incomingInvitationText.setText(invitation.getInviter().getDisplayName()
                + " " + text);
            showInvitationIfNeeded();
        }
    }

    /**
     * Recomputes popup visibility from the stored invitation and the current screen, so calling it
     * again after a screen change reveals an invitation held back during a game.
     */
    public void showInvitationIfNeeded() {
        boolean showInvPopup;
        if (mIncomingInvitation == null) {
            // no invitation, so no popup
            showInvPopup = false;
        } else if (mCurScreen == R.id.screen_game) {
            // if in game, don't show invitation now
            showInvPopup = false;
        } else {
            // guess not: show popup
            showInvPopup = true;
        }
        Log.i(TAG, "showPopup!!");
        View invPopup = findViewById(R.id.invitation_popup);
        if (invPopup != null) {
            invPopup.setVisibility(showInvPopup ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        // Only the stored invitation is cleared; removal of any other invitation ID leaves the
        // popup as it is.
        if (mIncomingInvitation != null
                && invitationId != null
                && invitationId.equals(mIncomingInvitation.getInvitationId())) {
            mIncomingInvitation = null;
            View invPopup = findViewById(R.id.invitation_popup);
            invPopup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected() called. Sign in successful!");
        Log.d(TAG, "Sign-in succeeded.");

        // The signed-in player is stored in StateService on every connection, before any
        // invitation is handled.
        Player player = getPlayer();
        application.getAppManager().getStateService().setPlayer(player);

        // register listener so we are notified if we receive an invitation to
        // play
        // while we are in the game
        Games.Invitations.registerInvitationListener(mGoogleApiClient, this);

        // An invitation carried in the connection hint is accepted at once, and the method returns
        // with acceptInviteToRoom's wait screen in place.
        if (connectionHint != null) {
            Log.d(TAG, "onConnected: connection hint provided. Checking for invite.");
            Invitation inv = connectionHint
                    .getParcelable(Multiplayer.EXTRA_INVITATION);
            if (inv != null && inv.getInvitationId() != null) {
                // accept the invitation from the connection hint
                Log.d(TAG,"onConnected: connection hint has a room invite!");
                acceptInviteToRoom(inv);
                return;
            }
        }

        // Once connected, the wait screen shown by onStart gives way to the main screen; other
        // screens are left alone.
        if (mCurScreen == R.id.screen_wait) {
            switchToMainScreen();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        // Reconnects at once, and onConnected runs again when that succeeds.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

        if (mResolvingConnectionFailure) {
            Log.d(TAG,"onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // The first failure uses up the automatic flag, so later failures open a resolution only
        // after signIn sets mSignInClicked. The return value of resolveConnectionFailure decides
        // whether later failures are ignored.
        if (mSignInClicked || mAutoStartSignInFlow) {
            // The user has clicked "Sign in" or sign-in started automatically,
            // so we attempt to resolve the error.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(
                    this,
                    mGoogleApiClient,
                    connectionResult,
                    RC_SIGN_IN,
                    getString(R.string.signin_other_error));
        }
        // Whether or not a resolution starts, the wait screen gives way to the main screen.
        if (mCurScreen == R.id.screen_wait) {
            switchToMainScreen();
        }
    }

    // Called when we are connected to the room. We're not ready to start
    // playing yet! (maybe not everybody is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {
        // The participant ID is specific to this room and differs from the player ID; score
        // messages and onPeerLeft compare against mMyId.
        Log.d(TAG, "onConnectedToRoom.");

        // get my ID:
        mMyId = room
                .getParticipantId(Games.Players
                        .getCurrentPlayerId(mGoogleApiClient));

        // save room ID if its not initialized in onRoomCreated() so we can
        // leave cleanly before the game starts.
        if (mRoomId == null) {
            mRoomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + mRoomId);
        Log.d(TAG, "My ID " + mMyId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    // Called when we've successfully left the room (this happens a result of
    // voluntarily leaving
    // via a call to leaveRoom(). If we get disconnected, we get
    // onDisconnectedFromRoom()).
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // we have left the room; return to main screen.
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        // Reached after the leave call in leaveRoom; replaces the wait screen that leaveRoom
        // showed.
        switchToMainScreen();
    }

    // Called when we get disconnected from the room. We forget the room ID.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Only the room ID is forgotten; the game object and the current screen stay as they are.
        mRoomId = null;
        Log.i(TAG, "onDisconnectedFromRoom: " + room.getParticipantIds());
    }

    // Show error message about game being cancelled and return to main screen.
    public void showGameError() {
        // Called by the room-created, room-connected and joined-room callbacks when the status is
        // not OK.
        BaseGameUtils.makeSimpleDialog(this, getString(R.string.game_problem)).show();
        switchToMainScreen();
    }

    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // On failure no room ID is stored, so a later leaveRoom skips the leave call.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            showGameError();
            return;
        }

        // save room ID so we can leave cleanly before the game starts.
        mRoomId = room.getRoomId();

        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }
        // Each Google participant is wrapped as a SimpleParticipant, so MultiplayerGame handles
        // online and bot players through one type.
        List<SimpleParticipant> participantList = new ArrayList<>();
        for (com.google.android.gms.games.multiplayer.Participant participantGoogle: room.getParticipants())   {
            participantList.add(new SimpleParticipantGoogle(participantGoogle));
            Log.e(TAG, participantGoogle.getDisplayName() + " status: " + participantGoogle.getStatus());
        }

        // The game layout must be loaded; if the third player panel is missing, the room is left
        // instead of starting the game.
        if (findViewById(R.id.player3_panel) == null) {
            leaveRoom();
            return;
        }

        // In an online game, scores go out through broadcastScore, the game's end leaves the room,
        // and the false flag marks it as not a bot game.
        multiplayerGame = new MultiplayerGame(participantList,
                this, new MultiplayerGame.MultiplayerGameCallBack() {
            @Override
            public void broadcastScore(int score, int seed, boolean finalScore) {
                MultiplayerGameActivity.this.broadcastScore(score, seed, finalScore);
            }

            @Override
            public void onGameEnd() {
                MultiplayerGameActivity.this.leaveRoom();
            }
        }, mMyId, getCoins(), false);

        // Reads back the variant set by setVariant: 1, 2 and 3 give limits of 10000, 100000 and
        // 1000000. Any other variant gets no setCoinsLimit call.
        int variant = room.getVariant();
        if (variant == 1) {
            multiplayerGame.setCoinsLimit(10000);
        } else if (variant == 2) {
            multiplayerGame.setCoinsLimit(100000);
        } else if (variant == 3) {
            multiplayerGame.setCoinsLimit(1000000);
        }

        StateService stateService = application.getAppManager().getStateService();
        stateService.increasePlayedJackpots();

        keepScreenOn();

        // The screen-on flag is set first; startGame then switches to the game screen and starts
        // the countdown.
        startGame();
    }

    // Called when we've successfully joined the room (this happens after we
    // accept an
    // invitation).
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // Joining is not yet playing: the waiting room follows, and the game starts only in
        // onRoomConnected.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Handle notification events.
    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onP2PDisconnected(String participant) {
    }

    @Override
    public void onP2PConnected(String participant) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // Each departed peer other than this player is reported to the game, so it can account for
        // the missing player.
        for (String participantId: peersWhoLeft) {
            if (participantId != null && !participantId.equals(mMyId)) {
                if (multiplayerGame != null) {
                    multiplayerGame.onPlayerLeftRoom(participantId);
                }
            }
        }
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    void updateRoom(Room room) {
    }

    /**
     * Needs multiplayerGame set first. mSecondsLeft starts at 15 and the first tick runs at once,
     * taking it to 14. Each later tick, a second apart, lowers it by one, so gameTick(0) is
     * reached about 14 seconds in and the next run stops reposting.
     */
    void startGame() {
        switchToScreen(R.id.screen_game);

        multiplayerGame.startGame();
        mSecondsLeft = GAME_DURATION; // start our game-duration timer
        handlerTick = new Handler();
        gameTick(); //start immediately
        // The runnable reposts itself every second while mSecondsLeft stays positive.
        handlerTick.postDelayed(new Runnable() {
            public void run() {
                if (mSecondsLeft <= 0) {
                    //game ended, don't repost
                    return;
                }
                gameTick();
                handlerTick.postDelayed(this, 1000L);
            }
        }, 1000L);
    }

    void gameTick() {
        // Never goes below zero, so after the countdown ends the game keeps receiving 0.
        if (mSecondsLeft > 0) {
            mSecondsLeft --;
        }
        multiplayerGame.gameTick(mSecondsLeft);
    }

    void scorePoints(int amount) {
        multiplayerGame.scorePoints(amount);
    }

    // Handle score messages from the other players.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf = rtm.getMessageData();
        String sender = rtm.getSenderParticipantId();
        // Messages shorter than the 9-byte buffer are dropped, which also protects the fixed index
        // reads below; longer ones are accepted and their extra bytes ignored.
        if (buf == null || buf.length < mMsgBuf.length) {
            Log.w(TAG, "Message received with unexpected length");
            return;
        }
        Log.d(TAG, "Message received: " + (char) buf[0] + "/" + (int) buf[1]);
        // Messages are dropped while no game object exists.
        if (multiplayerGame == null) {
            return;
        }

        // Only 'F' and 'U' are understood; any other first byte is ignored.
        if (buf[0] == 'F' || buf[0] == 'U') {
            // score update.
            int newScore = BytesUtils.fromByteArray(Arrays.copyOfRange(buf, 1, 5));

            // Bytes 1 to 4 hold the score written by broadcastScore. An 'F' message also carries a
            // seed in bytes 5 to 8, which interim updates do not use.
            boolean finalScore = (char) buf[0] == 'F';

            if (finalScore) {
                int seed = BytesUtils.fromByteArray(Arrays.copyOfRange(buf, 5, 9));
                Log.i(TAG, "Received seed" + seed);
                multiplayerGame.finalScore(sender, newScore, seed);
            } else {
                Log.i(TAG, "Received price" + newScore);
                multiplayerGame.updateScore(sender, newScore);
            }
        }
    }

    /**
     * Fills the shared buffer: byte 0 is 'F' for final or 'U' for interim, bytes 1 to 4 hold the
     * score and bytes 5 to 8 the seed, both most significant byte first. A score of 1000
     * (0x000003E8) becomes 0, 0, 3, -24, since 0xE8 cast to a signed byte is -24.
     */
    void broadcastScore(int score, int seed, boolean finalScore) {
        mMsgBuf[0] = (byte) (finalScore ? 'F' : 'U');
        mMsgBuf[1] = (byte) (score >>> 24);
        mMsgBuf[2] = (byte) (score >>> 16);
        mMsgBuf[3] = (byte) (score >>> 8);
        mMsgBuf[4] = (byte) (score);
        mMsgBuf[5] = (byte) (seed >>> 24);
        mMsgBuf[6] = (byte) (seed >>> 16);
        mMsgBuf[7] = (byte) (seed >>> 8);
        mMsgBuf[8] = (byte) (seed);

        // Sends one message to each other joined participant; this player and anyone not in
        // STATUS_JOINED are skipped, and nothing is sent without a room ID, as in bot games.
        for (SimpleParticipant p : multiplayerGame.getParticipants()) {
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            if (p.getStatus() != com.google.android.gms.games.multiplayer.Participant.STATUS_JOINED) {
                Log.w(TAG, "p.getStatus() != Participant.STATUS_JOINED " + p.getParticipantId() + " " + p.getStatus());
                continue;
            }

            if (finalScore) {
                // final score notification must be sent via reliable message
                if (mRoomId != null) {
                    Log.i(TAG, "sending finalScore to: " + p.getParticipantId());
                    Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null,
                            mMsgBuf, mRoomId, p.getParticipantId());
                }
            } else {
                // it's an interim score notification, so we can use unreliable
                if (mRoomId != null) {
                    Log.i(TAG, "sending midScore to: " + p.getParticipantId());
                    Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, mMsgBuf,
                            mRoomId, p.getParticipantId());
                }
            }
        }
    }

    public boolean isSignInToGoogleGame() {
        // Signed in here means the client is connected at this moment; the Play Games features in
        // this class check this before acting.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    // in main screen, the Sign In button
    public void switchToMainScreen() {
        this.switchToScreen(R.id.screen_main);
    }

    /**
     * Sets the window flag that keeps the display awake; leaveRoom and onStop clear it through
     * stopKeepingScreenOn.
     */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Clears the flag that keeps the screen on.
    public void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Connect calls signIn, which marks the attempt as user-requested; cancel only closes the
     * dialog.
     */
    public void showGooglePlayConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sign_in_title);
        builder.setMessage(R.string.sign_in);
        builder.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                signIn();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Applies the day or night background before showing the casino.
     */
    public void onClickCasino(View view) {
        setupBackground();
        this.switchToScreen(R.id.screen_casino);
    }

    public void onClickJackpot(View view) {
        // Same 10-coin minimum as notEnoughMoney.
        if(getCoins() < 10) {
            Toast.makeText(getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
        } else {
            setupBackground();
            this.switchToScreen(R.id.screen_jackpot_menu);
        }
    }

    /**
     * Night mode uses the night colour, otherwise white; layouts without the background view are
     * left unchanged.
     */
    protected void setupBackground() {
        StateService stateService = application.getAppManager().getStateService();
        View background = findViewById(R.id.app_background);

        if (background != null) {
            background.setBackgroundResource(stateService.isNightMode() ? R.color.night_mode_color : R.color.white);
        }
    }

    /**
     * The roulette view is hidden and set to its roll state before the screen switch, so that view
     * must exist in the current layout.
     */
    public void onClickRulette(View view) {
        setupBackground();
        findViewById(R.id.move_box_roulette).setVisibility(View.GONE);
        ((MainActivity)this).setRouletteStateRoll();
        this.switchToScreen(R.id.screen_roulette);
    }

    /**
     * Takes a string resource ID that holds the leaderboard ID.
     */
    public void showLeaderboards(int leaderboardId) {
        startActivityForResult(Games.Leaderboards
                .getLeaderboardIntent(mGoogleApiClient, getString(leaderboardId)), REQUEST_LEADERBOARD);
    }

    /**
     * Submits the price of the current top 12 players as the score.
     */
    public void submitScoreTop12() {
        CardService cardService = application.getAppManager().getCardService();
        submitScore(getString(R.string.leaderboard_best_top_12_players), cardService.getTop12Players().price);
    }

    /**
     * Scores submitted while signed out are discarded, not queued.
     */
    public void submitScore(String leaderboard, long price) {
        if (this.isSignInToGoogleGame()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard, price);
        }
    }

    /**
     * Requires a connected client; onConnected calls it right after connecting.
     */
    public Player getPlayer() {
        return Games.Players.getCurrentPlayer(mGoogleApiClient);
    }

    public TradeManager getTradeManager() {
        return tradeManager;
    }

    public void showAchievements() {
        if (this.isSignInToGoogleGame()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    REQUEST_ACHIEVEMENTS);
        } else {
            this.showGooglePlayConnectDialog();
        }
    }

    /**
     * Takes a string resource ID, whereas incrementAchievements takes the achievement ID string
     * itself and always adds one step.
     */
    public void unlockAchievements(int id) {
        if (this.isSignInToGoogleGame()) {
            Games.Achievements.unlock(mGoogleApiClient, getString(id));
        }
    }

    public void incrementAchievements(String id) {
        if (this.isSignInToGoogleGame()) {
            Games.Achievements.increment(mGoogleApiClient, id, 1);
        }
    }

    /**
     * Forgets the pending invitation without hiding the popup.
     */
    public void clearInvitation() {
        mIncomingInvitation = null;
    }


    public Invitation getInvitation() {
        return mIncomingInvitation;
    }
}
