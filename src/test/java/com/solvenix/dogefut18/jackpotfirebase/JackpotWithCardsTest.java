/*
 * Tests the card-staking jackpot in FirebaseActivity against the Realtime Database, with the test
 * playing the matching server by writing to its paths. The hub starts FirebaseActivity and
 * finishes itself, and a chosen inventory card is then queued under jq2. The test writes a room
 * under jr2 and a flag under jc2, after which the client clears both its queue entry and its flag,
 * and the seed written last decides the draw. The tests check the inventory and stats after a win
 * and after a loss, the timeout that drops the queue entry, and that back leaves the queue.
 */
package com.solvenix.dogefut18.jackpotfirebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.jackpot.Jackpot;
import com.solvenix.dogefut18.jackpot.MultiplayerGame;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JackpotWithCardsTest {

    /** From the hub's casino to the jackpot with cards, which takes the hub's place. */
    private static FirebaseActivity open(MainActivity main) {
        Hub.tap(main, R.string.hub_casino);
        Hub.tap(main, R.string.casino_jackpot_with_skins);
        // The card jackpot runs as its own activity, so the started intent is built into a
        // FirebaseActivity and the hub must already be finishing.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FirebaseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
        FirebaseActivity jackpot = Robolectric.buildActivity(FirebaseActivity.class, started).setup().get();
        // A short idle lets the work posted during setup run before the test uses the screen.
        Hub.idle(10);
        return jackpot;
    }

    /** Picks the first inventory card and queues it. */
    private static void stakeTheCard(FirebaseActivity jackpot) {
        ((GridView) jackpot.findViewById(R.id.items_grid)).performItemClick(null, 0, 0);
        // With a card selected, the quick-game tap queues it and shows the waiting status.
        Hub.tap(jackpot, R.string.jackpot_quick_game);
        assertEquals(jackpot.getString(R.string.jackpot_cards_waiting), Hub.text(jackpot, R.id.firebase_status_text));
    }

    private static DataSnapshot read(String path) {
        // A one-element array holds the snapshot because the anonymous listener can only write to
        // final locals. It stays null if the listener has not fired within the idle.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { result[0] = snapshot; }
            public void onCancelled(DatabaseError error) { }
        });
        Hub.idle(10);
        return result[0];
    }

    /**
     * Writes a room as the matching server would: the queued player, Alice with her card, then a
     * seed that makes winIndex win. Returns the queued stake's value.
     */
    private static int serverMakesRoom(String roomKey, String uid, Card aliceCard, int winIndex, CardService cardService) {
        // The queue holds only this player's entry, so its first child is the player's own
        // QueuePlayer, copied as-is into slot 0 of the room.
        QueuePlayer me = read("jq2").getChildren().iterator().next().getValue(QueuePlayer.class);
        QueuePlayer alice = new QueuePlayer();
        alice.teamName = "Alice";
        alice.uid = "alice";
        alice.players = Arrays.asList(aliceCard.id);
        FirebaseDatabase.getInstance().getReference("jr2/" + roomKey + "/0").setValue(me);
        FirebaseDatabase.getInstance().getReference("jr2/" + roomKey + "/1").setValue(alice);
        // A true flag under jc2/uid/roomKey tells the player which room was made for them.
        FirebaseDatabase.getInstance().getReference("jc2/" + uid + "/" + roomKey).setValue(true);
        Hub.idle(10);
        assertFalse("the queue entry is gone once the room is found", read("jq2").exists());
        assertFalse(read("jc2/" + uid).exists());

        // The player's stake value is the price of the single queued card.
        int myValue = cardService.getCardPrice(cardService.getCardDao().findById(me.players.get(0)));
        // Tries seeds from 0 upward until a Jackpot built from the two card prices in slot order
        // and STRIP_LENGTH picks winIndex. Index 0 is the player at /0 and index 1 is Alice at /1,
        // which relies on the client drawing the same way from the same seed.
        long seed = 0;
        while (new Jackpot(new Random(seed), Arrays.asList(myValue, cardService.getCardPrice(aliceCard)),
                MultiplayerGame.STRIP_LENGTH).getWinIndex() != winIndex) {
            seed++;
        }
        // The seed is written only after both players, so the room is complete when the client
        // sees it.
        FirebaseDatabase.getInstance().getReference("jr2/" + roomKey + "/s").setValue(seed);
        Hub.idle(10);
        return myValue;
    }

    @Test
    public void theRoomsDrawGivesTheWinnerEveryStakedCardAndTakesTheLosersStake() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        CardService cardService = main.getAppManager().getCardService();
        Card mine = main.getAppManager().getCardDao().getList().get(0);
        Card alices = main.getAppManager().getCardDao().getList().get(1);
        int myPrice = cardService.getCardPrice(mine);
        int alicePrice = cardService.getCardPrice(alices);
        cardService.addToInventory(mine);

        FirebaseActivity jackpot = open(main);
        stakeTheCard(jackpot);
        // A winIndex of 0 gives this room to the player, and the returned stake value must be the
        // price of the card that was staked.
        assertEquals(myPrice, serverMakesRoom("room1", state.getPlayerId(), alices, 0, cardService));
        assertTrue(Hub.text(jackpot, R.id.jackpot_players).startsWith(state.getDisplayPlayerName()));
        // Waiting DRAW_TIME lets the draw finish and the winner text appear.
        Hub.idle(MultiplayerGame.DRAW_TIME);
        String pot = ActivityUtils.formatPrice(myPrice + alicePrice);
        assertEquals(jackpot.getString(R.string.jackpot_winner, state.getDisplayPlayerName(), pot),
                Hub.text(jackpot, R.id.jackpot_result));
        // The winner keeps his card and gains Alice's, so the inventory holds two and the win
        // total is both prices.
        assertEquals(2, cardService.getInventoryList().size());
        assertEquals(1, state.getPlayedJackpotsWithCards());
        assertEquals(myPrice, state.getBetCoinsWithCards());
        assertEquals(myPrice + alicePrice, state.getWinCoinsWithCards());

        jackpot.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(jackpot).getNextStartedActivity().getComponent().getClassName());
        // A new hub is needed, because opening the jackpot finished the previous one.
        jackpot = open(Hub.start());
        stakeTheCard(jackpot);
        // A winIndex of 1 gives this room to Alice. With no DRAW_TIME wait, the staked card is
        // already gone, the bet total has grown by its price and the win total is unchanged.
        int lostPrice = serverMakesRoom("room2", state.getPlayerId(), alices, 1, cardService);
        assertEquals("only the staked card leaves", 1, cardService.getInventoryList().size());
        assertEquals(2, state.getPlayedJackpotsWithCards());
        assertEquals(myPrice + lostPrice, state.getBetCoinsWithCards());
        assertEquals(myPrice + alicePrice, state.getWinCoinsWithCards());
    }

    @Test
    public void noRoomInTimeKeepsTheStakeAndRemovesTheQueueEntry() {
        MainActivity main = Hub.start();
        CardService cardService = main.getAppManager().getCardService();
        cardService.addToInventory(main.getAppManager().getCardDao().getList().get(0));
        FirebaseActivity jackpot = open(main);
        stakeTheCard(jackpot);
        assertTrue(read("jq2").exists());

        // With no room written within 10 s the wait ends: a timeout toast shows, the queue entry
        // is removed and the card is still in the inventory.
        Hub.idle(10000);
        assertEquals(jackpot.getString(R.string.jackpot_cards_timeout), ShadowToast.getTextOfLatestToast());
        assertFalse(read("jq2").exists());
        assertEquals(1, cardService.getInventoryList().size());
        assertTrue("the cards can be staked again", Hub.shown(jackpot, R.id.items_grid));
    }

    @Test
    public void noCardChosenWritesNothingAndBackLeavesTheQueue() {
        MainActivity main = Hub.start();
        main.getAppManager().getCardService().addToInventory(main.getAppManager().getCardDao().getList().get(0));
        FirebaseActivity jackpot = open(main);
        // With no card selected the quick game only shows a toast and writes nothing to jq2.
        Hub.tap(jackpot, R.string.jackpot_quick_game);
        assertEquals(jackpot.getString(R.string.choose_cards), ShadowToast.getTextOfLatestToast());
        assertFalse(read("jq2").exists());

        stakeTheCard(jackpot);
        assertTrue(read("jq2").exists());
        // Back while queued removes the queue entry, starts MainActivity and finishes the jackpot.
        jackpot.onBackPressed();
        assertFalse(read("jq2").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(jackpot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jackpot.isFinishing());
    }
}
