/*
 * Drives the jackpot screens of MainActivity under Robolectric, covering room choice with the coin
 * check on entry, a full game against bots, and online games. The online games are fed by
 * hand-built Participant, Room, RealTimeMessage and Invitation objects. Those tests call the room
 * callbacks in the order the games service would, onConnectedToRoom and then onRoomConnected,
 * before delivering messages. They then advance the clock with Hub.idle so that the countdown, the
 * draw and the return to the hub all run. A fresh start holds 5000 coins, so each settlement is
 * checked as 5000 minus the stake plus the win.
 */
package com.solvenix.dogefut18.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.obvatra.fopenpack.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JackpotGameTest {

    /**
     * Starts a fresh hub and taps through the casino into the jackpot menu, the starting point of
     * every game test here.
     */
    private static MainActivity openJackpot() {
        MainActivity main = Hub.start();
        Hub.tap(main, R.string.hub_casino);
        Hub.tap(main, R.string.casino_jackpot);
        return main;
    }

    @Test
    public void casinoAndJackpotRoomsShowTheChosenRoom() {
        MainActivity main = Hub.start();
        Hub.tap(main, R.string.hub_casino);
        assertTrue(Hub.shown(main, R.id.screen_casino));
        Hub.tap(main, R.string.casino_jackpot);
        assertTrue(Hub.shown(main, R.id.screen_jackpot_menu));
        assertFalse("room 0 is the default", main.findViewById(R.id.button_novice_level).isEnabled());

        // The button of the chosen room is disabled. Medium stores room 2 and hard stores room 1,
        // and after choosing hard both the novice and medium buttons are enabled again.
        Hub.tap(main, R.string.jackpot_room_medium);
        assertEquals(2, main.getStateService().getRoom());
        assertTrue(main.findViewById(R.id.button_novice_level).isEnabled());
        assertFalse(main.findViewById(R.id.button_medium_level).isEnabled());
        Hub.tap(main, R.string.jackpot_room_hard);
        assertEquals(1, main.getStateService().getRoom());
        assertTrue("room 1 leaves both buttons enabled", main.findViewById(R.id.button_novice_level).isEnabled());
        assertTrue(main.findViewById(R.id.button_medium_level).isEnabled());

        // Each back press goes up one level: jackpot menu to casino, then casino to hub.
        main.onBackPressed();
        assertTrue(Hub.shown(main, R.id.screen_casino));
        main.onBackPressed();
        assertTrue(Hub.shown(main, R.id.screen_main));

        StateService state = main.getStateService();
        // Adding the difference leaves the balance at exactly 5 coins. That is too few for the
        // jackpot, so entering it shows the not-enough-coins toast and the casino stays shown.
        state.addCoins(5 - state.getCoins());
        Hub.tap(main, R.string.hub_casino);
        Hub.tap(main, R.string.casino_jackpot);
        assertEquals(main.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertTrue(Hub.shown(main, R.id.screen_casino));
    }

    @Test
    public void jackpotAgainstBotsRunsToItsEndAndSettlesTheCoins() {
        MainActivity main = openJackpot();
        StateService state = main.getStateService();
        Hub.tap(main, R.string.jackpot_bots);
        // Choosing a bot level opens the game screen at once and counts one played jackpot.
        Hub.tap(main, R.string.bot_level_2);
        assertTrue(Hub.shown(main, R.id.screen_game));
        assertEquals(1, state.getPlayedJackpots());

        Hub.tap(main, "+100");
        Hub.tap(main, "+100");
        // After 200, a +1000 would pass the 500 limit, so that tap is refused with the limit
        // toast. The next +100 still goes through, for a stake of 300.
        Hub.tap(main, "+1000");
        assertEquals(main.getString(R.string.limit) + " 500", ShadowToast.getTextOfLatestToast());
        Hub.tap(main, "+100");

        // 14.5 s of clock lets the countdown reach 0, and the stake is settled by then.
        Hub.idle(14500);
        assertEquals("0", Hub.text(main, R.id.jackpot_timer));
        assertEquals(300, state.getBetCoins());
        long won = state.getWinCoins();
        assertTrue("the pot holds the bots' stakes too", won == 0 || won >= 600);
        assertEquals(5000 - 300 + won, state.getCoins());

        // Another 7 s brings up the winner text, and 3 s more returns to the hub. The balance is
        // unchanged, so the stake was settled only once.
        Hub.idle(7000);
        assertTrue(Hub.text(main, R.id.jackpot_result).contains(" wins "));
        Hub.idle(3000);
        assertTrue(Hub.shown(main, R.id.screen_main));
        assertEquals(5000 - 300 + won, state.getCoins());
    }

    /**
     * A minimal participant that reports itself as joined and has no icon.
     */
    private static Participant participant(final String id, final String name) {
        return new Participant() {
            public String getParticipantId() { return id; }
            public String getDisplayName() { return name; }
            public int getStatus() { return STATUS_JOINED; }
            public String getIconImageUrl() { return null; }
        };
    }

    /**
     * The local player is always p_1, and the id list is always p_1 and p_2 whatever participants
     * are passed, with variant 1.
     */
    private static Room room(final Participant... participants) {
        return new Room() {
            public String getRoomId() { return "room"; }
            public String getParticipantId(String playerId) { return "p_1"; }
            public ArrayList<String> getParticipantIds() { return new ArrayList<>(Arrays.asList("p_1", "p_2")); }
            public ArrayList<Participant> getParticipants() { return new ArrayList<>(Arrays.asList(participants)); }
            public int getVariant() { return 1; }
        };
    }

    private static RealTimeMessage message(final char kind, int score, int seed, final String sender) {
        // Nine bytes: the kind character as one byte, then score and seed as ints in ByteBuffer's
        // default big-endian order.
        final byte[] data = ByteBuffer.allocate(9).put((byte) kind).putInt(score).putInt(seed).array();
        return new RealTimeMessage() {
            public byte[] getMessageData() { return data; }
            public String getSenderParticipantId() { return sender; }
        };
    }

    @Test
    public void anOnlineJackpotTakesTheOtherPlayersStakesFromTheirMessages() {
        MainActivity main = openJackpot();
        StateService state = main.getStateService();
        Room room = room(participant("p_2", "Alice"), participant("p_1", "Player"));
        main.onConnectedToRoom(room);
        main.onRoomConnected(0, room);
        assertTrue(Hub.shown(main, R.id.screen_game));

        // A 'U' message from Alice shows her 400 stake in her panel and in the pot before the
        // local player has staked anything.
        main.onRealTimeMessageReceived(message('U', 400, 0, "p_2"));
        TextView aliceBet = (TextView) main.findViewById(R.id.player1_panel).findViewById(R.id.player_bet);
        assertEquals("400 SC", aliceBet.getText().toString());
        assertEquals(main.getString(R.string.jackpot_pot, "400"), Hub.text(main, R.id.jackpot_pot));
        Hub.tap(main, "+100");
        // Alice's final stake of 900 plus the player's 100 makes a 1000 pot, which the player
        // either wins whole or loses.
        main.onRealTimeMessageReceived(message('F', 900, -5, "p_2"));

        Hub.idle(14500);
        long won = state.getWinCoins();
        assertEquals(100, state.getBetCoins());
        assertTrue(won == 0 || won == 1000);
        assertEquals(5000 - 100 + won, state.getCoins());
        // After the draw the room is left and the hub comes back within another 10 s.
        Hub.idle(10000);
        assertTrue("the room left, the hub is back", Hub.shown(main, R.id.screen_main));
    }

    @Test
    public void aPlayerWhoLeavesOrNeverSendsAFinalDoesNotHoldUpTheDraw() {
        MainActivity main = openJackpot();
        StateService state = main.getStateService();
        // Three players: Alice stakes and then leaves, and Bob never sends a message.
        Room room = room(participant("p_1", "Player"), participant("p_2", "Alice"), participant("p_3", "Bob"));
        main.onConnectedToRoom(room);
        main.onRoomConnected(0, room);
        Hub.tap(main, "+100");
        main.onRealTimeMessageReceived(message('U', 300, 0, "p_2"));
        // Reporting Alice as gone drops her 300 stake, so she neither waits on a final nor shares
        // the pot.
        main.onPeerLeft(room, Arrays.asList("p_2"));

        Hub.idle(14500);
        // After 14.5 s nothing has been settled, because Bob's final is still missing.
        assertEquals("Bob has not sent a final yet", 0, state.getBetCoins());
        Hub.idle(10000);
        // Another 10 s lets the draw go ahead without Bob. Alone in it, the player wins back his
        // own 100, so the balance returns to 5000.
        assertEquals("alone in the draw, the player gets his stake back", 100, state.getWinCoins());
        assertEquals(5000, state.getCoins());
    }

    private static Intent waitingRoom(MainActivity main) {
        // Takes the next activity started for a result and checks that it is the waiting-room
        // intent. The intent is returned so the test can feed a result back to it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.stub.WAITING_ROOM", started.intent.getAction());
        return started.intent;
    }

    @Test
    public void quickGameAndInvitationsReachTheWaitingRoomOfTheStandInRoom() {
        MainActivity main = openJackpot();
        Hub.tap(main, R.string.jackpot_quick_game);
        // A short idle lets the queued room creation run before the wait screen is checked.
        Hub.idle(10);
        assertTrue(Hub.shown(main, R.id.screen_wait));
        Intent waiting = waitingRoom(main);
        // Cancelling the waiting room clears mRoomId, which means the room was left.
        shadowOf(main).receiveResult(waiting, Activity.RESULT_CANCELED, null);
        assertNull("cancelling the waiting room leaves the room", ((MultiplayerGameActivity) main).mRoomId);
        main.onBackPressed();
        assertTrue(Hub.shown(main, R.id.screen_main));

        // The parcel methods are empty because nothing writes this invitation to a parcel here.
        main.onInvitationReceived(new Invitation() {
            public String getInvitationId() { return "inv1"; }
            public int getVariant() { return 1; }
            public Participant getInviter() { return participant("p_9", "Alice"); }
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel dest, int flags) { }
        });
        assertTrue(Hub.shown(main, R.id.invitation_popup));
        assertEquals("Alice " + main.getString(R.string.is_inviting_you), Hub.text(main, R.id.incoming_invitation_text));
        // Accepting opens the waiting room again and clears the stored invitation.
        Hub.tap(main, R.string.accept);
        Hub.idle(10);
        waitingRoom(main);
        assertNull(main.getInvitation());
    }
}
