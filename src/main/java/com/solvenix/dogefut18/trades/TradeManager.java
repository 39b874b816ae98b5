/*
 * Runs a two-player card trade over a Google Play Games real-time room. It creates or joins the
 * room, opens the waiting room, records both participant ids once connected, and then opens the
 * trade screen through MainActivity.startTrade. From then on the state is four fields shared by
 * the send, accept and receive paths: the cards this device last offered, the card ids last
 * received, and one acceptance flag for each side. Incoming messages update those fields and
 * MainActivity's lists, then notify the TradeFragment if it is the current fragment. Leaving or
 * losing the room clears the trade state.
 */
package com.solvenix.dogefut18.trades;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.jackpot.MultiplayerGameActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.obvatra.fopenpack.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Card trade with one other player over a real-time room (variant 100). Each trader sends a
 * proposal with the cards it gives; a trader accepts the pair (the other's last proposal for its
 * own last proposal), and when both have accepted the same pair the cards change hands on both
 * devices. A new proposal or a rejection clears the acceptances.
 *
 * Messages (big-endian): PROPOSAL = 0, int n, n card ids; ACCEPT = 1, int n, the acceptor's card
 * ids, int m, the card ids it gets; REJECT = 2.
 */
public class TradeManager implements RoomUpdateListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener {

    /**
     * Set on rooms created here from the player picker; joining by invitation does not set it.
     */
    public static final int TRADE_VARIANT = 100;

    static final byte PROPOSAL = 0;
    static final byte ACCEPT = 1;
    static final byte REJECT = 2;

    private static final String TAG = "smok";

    private final MultiplayerGameActivity activity;

    /**
     * Set by onRoomCreated for the creator and by onConnectedToRoom for a joiner; while it is
     * null, send does nothing.
     */
    private String roomId = null;
    private String myId = null;
    private String secondTraderId = null;

    /**
     * Copy of the cards in the last proposal sent, with their inventory ids so finishTrade can
     * remove them; null until a proposal is sent.
     */
    private List<InventoryCard> mySentItems;
    /**
     * Card ids from the other trader's last proposal that could be read, in message order; null
     * when none has arrived or after this side rejects.
     */
    private List<Integer> receivedCardIds;
    /**
     * Both flags are cleared whenever either offer changes, so an acceptance covers only the
     * current pair.
     */
    private boolean iAccepted;
    private boolean secondTraderAccepted;

    /**
     * Runs in a field initializer of the activity, before onCreate: keep only the reference.
     */
    public TradeManager(MultiplayerGameActivity activity) {
        this.activity = activity;
    }

    /**
     * Assumes the activity is a MainActivity; any other MultiplayerGameActivity gives a
     * ClassCastException on the first call that needs it.
     */
    private MainActivity getMainActivity() {
        return (MainActivity) activity;
    }

    public void handleSelectPlayerTradeResult(int response, Intent intent) {
        // A cancelled or failed picker opens no room and changes no state.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select trader UI cancelled, " + response);
            return;
        }
        ArrayList<String> invitees = intent.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.addPlayersToInvite(invitees);
        roomConfigBuilder.setMessageReceivedListener(this);
        roomConfigBuilder.setRoomStatusUpdateListener(this);
        roomConfigBuilder.setVariant(TRADE_VARIANT);

        // The wait screen and screen-on are set before the create call; its result arrives in
        // onRoomCreated.
        activity.switchToScreen(R.id.screen_wait);
        activity.keepScreenOn();
        Games.RealTimeMultiplayer.create(activity.mGoogleApiClient, roomConfigBuilder.build());
    }

    public void acceptInviteToTradeRoom(String invitationId) {
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invitationId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);

        activity.switchToScreen(R.id.screen_wait);
        activity.keepScreenOn();
        // The join result arrives in onJoinedRoom; roomId is filled in later by onConnectedToRoom.
        Games.RealTimeMultiplayer.join(activity.mGoogleApiClient, roomConfigBuilder.build());
    }

    /**
     * Safe to call with no room open.
     */
    public void leaveTradeRoom() {
        // Leave is requested only while a room id is known; the ids are then cleared, so send
        // stops until the next room connects.
        if (roomId != null) {
            Games.RealTimeMultiplayer.leave(activity.mGoogleApiClient, this, roomId);
            roomId = null;
            myId = null;
            secondTraderId = null;
            activity.stopKeepingScreenOn();
        }
        clearProposals();
    }

    private void clearProposals() {
        mySentItems = null;
        receivedCardIds = null;
        iAccepted = false;
        secondTraderAccepted = false;
    }

    public boolean hasReceivedProposal() {
        return receivedCardIds != null;
    }

    public void sendProposal(List<InventoryCard> items) {
        // The copy keeps the caller's later edits out of what finishTrade removes and what an
        // ACCEPT carries.
        mySentItems = new ArrayList<>(items);
        iAccepted = false;
        secondTraderAccepted = false;

        // One type byte, one count int and one int per card: three cards give 1 + 4 + 12 = 17
        // bytes.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 4 + 4 * items.size());
        buffer.put(PROPOSAL);
        putIds(buffer, getCardIds(mySentItems));
        send(buffer.array());
    }

    /**
     * Returns false when there is nothing to accept yet: no proposal received, or none sent.
     */
    public boolean acceptProposal() {
        // Both lists must exist, because ACCEPT names both of them.
        if (receivedCardIds == null || mySentItems == null) {
            return false;
        }
        iAccepted = true;
        List<Integer> myIds = getCardIds(mySentItems);
        // One type byte, two count ints and one int per id: two own cards and three received give
        // 1 + 8 + 20 = 29 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 8 + 4 * (myIds.size() + receivedCardIds.size()));
        buffer.put(ACCEPT);
        putIds(buffer, myIds);
        putIds(buffer, receivedCardIds);
        send(buffer.array());
        // If the other trader's matching ACCEPT has already arrived, this device finishes now;
        // otherwise it finishes when that ACCEPT arrives. Each device finishes on whichever
        // acceptance comes second, so the cards change hands on both devices.
        if (secondTraderAccepted) {
            finishTrade();
        }
        return true;
    }

    public void rejectProposal() {
        // Only the received side is cleared and mySentItems stays, so accepting again needs a new
        // proposal from the other trader.
        receivedCardIds = null;
        iAccepted = false;
        secondTraderAccepted = false;
        getMainActivity().tradeItemsSecondTrader = new ArrayList<>();
        send(new byte[]{REJECT});
    }

    private void send(byte[] message) {
        // Messages are dropped until onConnectedToRoom has recorded the room and the other
        // participant; with a null callback, delivery is not reported back.
        if (roomId != null && secondTraderId != null) {
            Games.RealTimeMultiplayer.sendReliableMessage(activity.mGoogleApiClient, null, message,
                    roomId, secondTraderId);
        }
    }

    /**
     * Card ids, not inventory ids, go into messages, and the other device adds cards by these ids;
     * a card held twice gives its id twice.
     */
    private static List<Integer> getCardIds(List<InventoryCard> items) {
        List<Integer> ids = new ArrayList<>();
        for (InventoryCard item : items) {
            ids.add(item.card.id);
        }
        return ids;
    }

    /**
     * Writes the count, then each id in list order, in ByteBuffer's default big-endian order.
     */
    private static void putIds(ByteBuffer buffer, List<Integer> ids) {
        buffer.putInt(ids.size());
        for (Integer id : ids) {
            buffer.putInt(id);
        }
    }

    private static List<Integer> readIds(ByteBuffer buffer) {
        // Returns null instead of throwing on a short or bad list; fewer than four bytes left
        // means there is no count.
        if (buffer.remaining() < 4) {
            return null;
        }
        int size = buffer.getInt();
        // The count must fit in the bytes left, so getInt below never reads past the end; with 8
        // bytes left, a count of 3 fails because 3 > 8 / 4 = 2. A negative count fails too.
        if (size < 0 || size > buffer.remaining() / 4) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ids.add(buffer.getInt());
        }
        return ids;
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] data = rtm.getMessageData();
        // Missing or empty data is ignored, and a type byte that matches no branch below is
        // ignored as well.
        if (data == null || data.length == 0) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte type = buffer.get();
        MainActivity mainActivity = getMainActivity();

        if (type == PROPOSAL) {
            List<Integer> ids = readIds(buffer);
            if (ids == null) {
                return;
            }
            List<InventoryCard> items = new ArrayList<>();
            for (Integer id : ids) {
                // Every id is looked up before anything is stored, so a proposal is taken whole or
                // not at all.
                Card card = mainActivity.getAppManager().getCardDao().findById(id);
                if (card == null) {
                    // A card this version does not know cannot be received.
                    rejectProposal();
                    notifyTradeScreen(R.string.trade_unknown_card);
                    return;
                }
                // Received items carry only a card; on this device they have no inventory entry
                // until finishTrade adds one.
                InventoryCard item = new InventoryCard();
                item.card = card;
                items.add(item);
            }
            // A new proposal from the other side voids both acceptances, and its items replace the
            // second trader's list shown on the trade screen.
            receivedCardIds = ids;
            iAccepted = false;
            secondTraderAccepted = false;
            mainActivity.tradeItemsSecondTrader = items;
            notifyTradeScreen(R.string.trade_proposal_received);
        } else if (type == ACCEPT) {
            // List.equals compares element by element in order, so the same cards in another order
            // do not match; when receivedCardIds is null the test fails and the message is
            // ignored.
            List<Integer> givenIds = readIds(buffer);
            List<Integer> takenIds = readIds(buffer);
            // The acceptance counts only for the pair this device has: what the other trader
            // gives is our received proposal, and what it takes is our sent one.
            if (givenIds == null || takenIds == null || mySentItems == null
                    || !givenIds.equals(receivedCardIds) || !takenIds.equals(getCardIds(mySentItems))) {
                return;
            }
            secondTraderAccepted = true;
            if (iAccepted) {
                finishTrade();
            } else {
                notifyTradeScreen(R.string.trade_proposal_accepted);
            }
        } else if (type == REJECT) {
            // Only the acceptances are cleared here; both stored lists stay as they were.
            iAccepted = false;
            secondTraderAccepted = false;
            notifyTradeScreen(R.string.trade_proposal_rejected);
        }
    }

    /**
     * My sent cards leave the inventory and the received ones are added.
     */
    private void finishTrade() {
        MainActivity mainActivity = getMainActivity();
        CardService cardService = mainActivity.getAppManager().getCardService();
        // Sent cards that are no longer in the inventory are skipped.
        for (InventoryCard item : mySentItems) {
            if (cardService.itemExists(item.inventoryId)) {
                cardService.removeFromInventory(item.inventoryId);
            }
        }
        // Each received id adds one inventory entry, so a repeated id adds two cards.
        for (Integer cardId : receivedCardIds) {
            cardService.addToInventory(cardId);
        }
        // Clearing the proposals and both MainActivity lists means a repeated ACCEPT finds
        // mySentItems null and is ignored, so the trade is not applied twice.
        clearProposals();
        mainActivity.tradeItems = new ArrayList<>();
        mainActivity.tradeItemsSecondTrader = new ArrayList<>();
        notifyTradeScreen(R.string.trade_finished);
    }

    private void notifyTradeScreen(int messageResId) {
        MainActivity mainActivity = getMainActivity();
        // When another fragment is showing, the message is not shown, but the state has already
        // changed.
        if (mainActivity.currentFragment instanceof TradeFragment) {
            ((TradeFragment) mainActivity.currentFragment).onTradeUpdate(messageResId);
        }
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomCreated(" + statusCode + ", " + room + ")");
        // On failure the error screen is shown and roomId stays unset.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            activity.showGameError();
            return;
        }
        roomId = room.getRoomId();
        showWaitingRoom(room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "trade onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            activity.showGameError();
            return;
        }
        showWaitingRoom(room);
    }

    private void showWaitingRoom(Room room) {
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(activity.mGoogleApiClient, room,
                Integer.MAX_VALUE);
        activity.startActivityForResult(i, MultiplayerGameActivity.RC_WAITING_ROOM_TRADE);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        // With two participants, the loop leaves secondTraderId as the one id that is not this
        // player's.
        myId = room.getParticipantId(Games.Players.getCurrentPlayerId(activity.mGoogleApiClient));
        for (Participant participant : room.getParticipants()) {
            if (!participant.getParticipantId().equals(myId)) {
                secondTraderId = participant.getParticipantId();
            }
        }
        // A joiner has no roomId yet, since onJoinedRoom does not store one.
        if (roomId == null) {
            roomId = room.getRoomId();
        }
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            activity.showGameError();
            return;
        }
        // Proposals left from an earlier room are cleared before the trade screen opens.
        clearProposals();
        getMainActivity().startTrade(null);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // With roomId already null, leaveTradeRoom skips the leave call and the screen-on reset,
        // and only clears the proposals.
        roomId = null;
        leaveTradeRoom();
        getMainActivity().secondTraderDisconnectedFromRoom();
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // Only the other trader leaving ends the trade here.
        if (peersWhoLeft.contains(secondTraderId)) {
            leaveTradeRoom();
            getMainActivity().secondTraderDisconnectedFromRoom();
        }
    }

    /**
     * The remaining callbacks of the three listener interfaces do nothing.
     */
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
    }

    @Override
    public void onRoomConnecting(Room room) {
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {
    }

    @Override
    public void onP2PConnected(String participantId) {
    }

    @Override
    public void onP2PDisconnected(String participantId) {
    }
}
