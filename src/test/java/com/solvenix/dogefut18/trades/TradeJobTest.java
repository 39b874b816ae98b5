/*
 * Tests the trade flow between this device and a second trader, using a hand-built room and
 * messages fed straight into TradeManager. One test shortens the path by putting a card into the
 * trade items and sending a proposal. It then receives a proposal and an acceptance, and expects
 * the trade finished after accepting locally. The other goes through invitation, waiting room and
 * card choice, and checks two things. An acceptance naming other cards leaves the inventory
 * unchanged. A matching one swaps my card for theirs and empties my trade items.
 */
package com.solvenix.dogefut18.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.jackpot.MultiplayerGameActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {

    private static Participant participant(final String id) {
        return new Participant() {
            public String getParticipantId() { return id; }
            public String getDisplayName() { return id; }
            public int getStatus() { return STATUS_JOINED; }
            public String getIconImageUrl() { return null; }
        };
    }

    /** A connected room of this device ("me") and the second trader ("other"). */
    private static Room room() {
        return new Room() {
            public String getRoomId() { return "room"; }
            // Any player id maps to "me", so TradeManager sees this device as "me" and the sender
            // of every message as "other".
            public String getParticipantId(String playerId) { return "me"; }
            public ArrayList<String> getParticipantIds() { return new ArrayList<>(Arrays.asList("me", "other")); }
            public ArrayList<Participant> getParticipants() {
                return new ArrayList<>(Arrays.asList(participant("me"), participant("other")));
            }
            public int getVariant() { return TradeManager.TRADE_VARIANT; }
        };
    }

    /**
     * Encodes a message as one type byte followed, for each list, by a four-byte count and
     * four-byte ids in ByteBuffer's default big-endian order. For example, one list of one id
     * takes 1 + 4 + 4 = 9 bytes. The buffer is sized exactly, so array() returns only written
     * bytes.
     */
    private static RealTimeMessage message(byte type, List<Integer>... lists) {
        int size = 1;
        for (List<Integer> ids : lists) {
            size += 4 + 4 * ids.size();
        }
        final ByteBuffer buffer = ByteBuffer.allocate(size).put(type);
        for (List<Integer> ids : lists) {
            buffer.putInt(ids.size());
            for (Integer id : ids) {
                buffer.putInt(id);
            }
        }
        return new RealTimeMessage() {
            public byte[] getMessageData() { return buffer.array(); }
            public String getSenderParticipantId() { return "other"; }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void acceptingAfterTheSecondTraderShowsTheTradeFinished() {
        MainActivity activity = Hub.start();
        CardService cardService = activity.getAppManager().getCardService();
        List<Card> cards = activity.getAppManager().getCardDao().getList();
        TradeManager tradeManager = activity.getTradeManager();
        // Both room callbacks are called with the same room so the trade manager has a connected
        // room before any message arrives.
        tradeManager.onConnectedToRoom(room());
        tradeManager.onRoomConnected(GamesStatusCodes.STATUS_OK, room());
        Hub.idle(100);
        activity.tradeItems.add(cardService.getInventoryCard(cardService.addToInventory(cards.get(0))));
        Hub.tap(activity, R.string.trade_send_proposal);
        tradeManager.onRealTimeMessageReceived(message(TradeManager.PROPOSAL, Arrays.asList(cards.get(1).id)));
        // The ACCEPT message carries two lists: the sender's cards first, then the cards it
        // accepted from this side. Here they match the proposal and the card offered.
        tradeManager.onRealTimeMessageReceived(message(TradeManager.ACCEPT, Arrays.asList(cards.get(1).id), Arrays.asList(cards.get(0).id)));

        // Accepting after the second trader has accepted completes the trade, shown in the status
        // text.
        Hub.tap(activity, R.string.trade_accept);
        assertEquals(activity.getString(R.string.trade_finished), Hub.text(activity, R.id.trade_status_text));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tradeStartedAndCardsExchangedWhenBothAccept() {
        MainActivity activity = Hub.start();
        CardService cardService = activity.getAppManager().getCardService();
        List<Card> cards = activity.getAppManager().getCardDao().getList();
        Card theirs = cards.get(1);
        cardService.addToInventory(cards.get(0));

        // Invite a friend: the chosen player gets a trade room and the waiting room opens.
        activity.gotoMarketAndTrade(null);
        activity.showExchangeDialog(null);
        // Entry 0 of the exchange dialog starts player selection. Returning RESULT_OK with one
        // player id creates the trade room and opens the waiting room with the trade request code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        Intent chosen = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("friend")));
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, chosen);
        Hub.idle(50);
        assertEquals(MultiplayerGameActivity.RC_WAITING_ROOM_TRADE,
                shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The friend joins (the stand-in's room holds this player alone): the trade screen starts.
        TradeManager tradeManager = activity.getTradeManager();
        // Connecting the room moves the app to the trade screen.
        tradeManager.onConnectedToRoom(room());
        tradeManager.onRoomConnected(GamesStatusCodes.STATUS_OK, room());
        Hub.idle(50);
        assertTrue(activity.currentFragment instanceof TradeFragment);

        activity.addSkins(null);
        GridView grid = activity.currentFragment.getView().findViewById(R.id.items_grid);
        // Item 0 of the chooser grid is confirmed into tradeItems. Its inventory id and card are
        // kept so the exchange can be checked below.
        grid.performItemClick(null, 0, 0);
        activity.addSelectedSkins(null);
        assertEquals(1, activity.tradeItems.size());
        int myInventoryId = activity.tradeItems.get(0).inventoryId;
        Card mine = activity.tradeItems.get(0).card;
        activity.sendTradeProposal(null);

        tradeManager.onRealTimeMessageReceived(message(TradeManager.PROPOSAL, Arrays.asList(theirs.id)));
        // A received proposal fills the second trader's item list with the proposed card.
        assertEquals(theirs, activity.tradeItemsSecondTrader.get(0).card);

        // An acceptance of another pair does not count.
        tradeManager.onRealTimeMessageReceived(message(TradeManager.ACCEPT, Arrays.asList(theirs.id), Arrays.asList(theirs.id)));
        // The earlier ACCEPT named theirs on both sides, not my card, so accepting locally must
        // leave my card in the inventory.
        activity.acceptTradeProposal(null);
        assertTrue(cardService.itemExists(myInventoryId));

        // This ACCEPT matches the proposal pair, and with this side's acceptance already given,
        // the exchange happens at once.
        tradeManager.onRealTimeMessageReceived(message(TradeManager.ACCEPT, Arrays.asList(theirs.id), Arrays.asList(mine.id)));
        // The inventory id may be given again to the card received.
        InventoryCard left = cardService.getInventoryCard(myInventoryId);
        // My card is gone from its inventory id, which is either empty or now holds a different
        // card. Their card is in the inventory, and my trade list is cleared.
        assertTrue(left == null || left.card != mine);
        assertNotNull(cardService.findCardByCardIdInInventory(theirs.id));
        assertTrue(activity.tradeItems.isEmpty());
    }
}
