/*
 * Runs a two-player real-time link over Google Play Games. Room callbacks record the room id, this
 * player's participant id and the opponent's id, and sends are skipped while no room id is set.
 * Outgoing card placements and shots are packed into byte messages whose first byte gives the
 * type: 0 means three (cell, card) int pairs plus a long timestamp, and 1 means one cell int.
 * Incoming messages are decoded and passed to GamePresenter. initGameModel must run before the
 * room callbacks, because onConnectedToRoom maps currentPlayerId to myId. Card messages are resent
 * through ReliableMessageSenderHolder until delivery is confirmed or the opponent's cards arrive.
 */
package com.solvenix.dogefut18.ships;

import android.os.Handler;
import android.util.Log;

import com.solvenix.dogefut18.jackpot.SimpleParticipantGoogle;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameModel implements RealTimeMessageReceivedListener,
        RoomUpdateListener, RoomStatusUpdateListener {

    private static final String TAG = "roomListener";

    private String roomId;
    private String myId;
    private String opponentId;
    private GoogleApiClient googleApiClient;
    private GamePresenter gamePresenter;
    private String currentPlayerId;

    private ReliableMessageSenderHolder messageSenderHolder = new ReliableMessageSenderHolder();

    public void initGameModel(GamePresenter gamePresenter, GoogleApiClient googleApiClient) {
        this.gamePresenter = gamePresenter;
        this.googleApiClient = googleApiClient;
        currentPlayerId = Games.Players.getCurrentPlayerId(googleApiClient);
    }

    void sendCards(Map<Integer, Integer> cardsToSend, long gameTimestamp) {
        if (roomId != null) {
            // 1 type byte + 3 pairs × 2 ints × 4 bytes + 8-byte timestamp = 33 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(1 + (4 * 3 * 2) + 8);
            buffer.put((byte) 0);

            Iterator<Integer> it = cardsToSend.keySet().iterator();
            // Precondition: cardsToSend has at least three entries; fewer makes it.next() throw.
            // Pairs are written in the map's key iteration order.
            for (int i = 0; i < 3; i++) {
                int cellInd = it.next();
                buffer.putInt(cellInd);
                buffer.putInt(cardsToSend.get(cellInd));
            }
            buffer.putLong(gameTimestamp);

            Log.i("smok", "sends cards");

            // Each failed delivery report counts as one attempt. Until the message is delivered or
            // the opponent's own cards arrive, it is resent after 1 s. After 5 attempts in total,
            // onFailure reports a connection error.
            messageSenderHolder.callback = new RealTimeMultiplayer.ReliableMessageSentCallback() {

                private static final int MAX_ATTEMPTS = 5;

                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                    if (statusCode == GamesStatusCodes.STATUS_OK) {
                        messageSenderHolder.confirmationReceived = true;
                    }
                    // Every report is counted, successful or not. For example, failure reports 1
                    // to 4 each schedule a resend, and the fifth calls onFailure.
                    messageSenderHolder.attempt++;
                    if (!messageSenderHolder.confirmationReceived) {
                        Log.i("smok", "sends not confirmed: " + messageSenderHolder.attempt);
                        if (messageSenderHolder.attempt >= MAX_ATTEMPTS) {
                            Log.i("smok", "failure: ");
                            messageSenderHolder.onFailure.run();
                        } else {
                            Log.i("smok", "sends fail, trying again: ");
                            // The Handler is created on the thread that delivers the callback, and
                            // the resend is posted to that thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messageSenderHolder.sender.run();
                                }
                            }, 1000);
                        }
                    } else {
                        Log.i("smok", "sends ok");
                    }
                }
            };
            messageSenderHolder.sender = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    // roomId is checked again on every attempt, so a retry after leaving the room
                    // sends nothing. Every attempt resends the same buffer bytes.
                    if (roomId != null) {
                        Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient,
                                messageSenderHolder.callback, buffer.array(), roomId, opponentId);
                    }
                }
            };
            messageSenderHolder.onFailure = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    gamePresenter.connectionError();
                }
            };
            messageSenderHolder.sender.run();
        }
    }

    /**
     * Shots are sent with no callback, so a lost shot is never retried or reported.
     */
    void sendShot(int cellInd) {
        if (roomId != null) {
            // 1 type byte + 4-byte cell index = 5 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(1 + 4);
            buffer.put((byte) 1);
            buffer.putInt(cellInd);

            Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, null, buffer.array(), roomId, opponentId);
        }
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        byte[] messageData = realTimeMessage.getMessageData();
        // Null or empty payloads are ignored before the type byte is read.
        if (messageData == null || messageData.length == 0) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(messageData);

        byte messageType = buffer.get();

        if (messageType == 0) {
            // A card message needs 32 bytes after the type byte; shorter payloads are dropped.
            if (buffer.remaining() < (4 * 3 * 2) + 8) {
                return;
            }
            Map<Integer, Integer> cards = new HashMap<>();
            for (int i = 0; i < 3; i++) {
                int cellInd = buffer.getInt();
                int cardId = buffer.getInt();
                cards.put(cellInd, cardId);
            }
            // Repeated cell indexes collapse in the map, so a message with fewer than three
            // distinct cells is dropped.
            if (cards.size() != 3) {
                return;
            }
            long timestamp = buffer.getLong();
            gamePresenter.receiveCards(cards, timestamp);
            Log.i("smok", "receiveCards cards!!");
            // Getting the opponent's cards also counts as confirmation, which stops the retries of
            // this player's own card message.
            messageSenderHolder.confirmationReceived = true;
        } else if (messageType == 1) {
            if (buffer.remaining() < 4) {
                return;
            }
            int cellInd = buffer.getInt();
            gamePresenter.receiveOpponentShot(cellInd);
        }
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        // Uses the player id stored by initGameModel.
        myId = room.getParticipantId(currentPlayerId);
        // A room id already set by onRoomCreated is kept.
        if (roomId == null) {
            roomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        leaveRoom();
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // With roomId cleared, later sends and leaveRoom calls do nothing.
        roomId = null;
        Log.i(TAG, "onDisconnectedFromRoom: " + room.getParticipantIds());
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }

        roomId = room.getRoomId();
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }

        List<SimpleParticipantGoogle> participantsList = new ArrayList<>();
        SimpleParticipantGoogle opponent = null;
        SimpleParticipantGoogle myself = null;

        // Any participant other than myId becomes the opponent; if there are several, the last one
        // in the list wins.
        for (Participant participant : room.getParticipants()) {
            SimpleParticipantGoogle simpleParticipantGoogle = new SimpleParticipantGoogle(participant);
            participantsList.add(simpleParticipantGoogle);
            Log.e(TAG, participant.getDisplayName() + " status: " + participant.getStatus());

            if (!participant.getParticipantId().equals(myId)) {
                opponentId = participant.getParticipantId();
                opponent = simpleParticipantGoogle;
            } else {
                myself = simpleParticipantGoogle;
            }

        }

        // The game starts only if both this player and an opponent were found among the
        // participants.
        if (opponent == null || myself == null) {
            gamePresenter.onGameError();
            return;
        }

        room.getVariant();
        Log.i("smok", "start game");
        gamePresenter.startGame(myself, opponent);
    }


    /**
     * Leaves only while in a room, and clears roomId so repeated calls do nothing.
     */
    void leaveRoom() {
        if (roomId != null) {
            Games.RealTimeMultiplayer.leave(googleApiClient, this, roomId);
            roomId = null;
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onP2PConnected(String participantId) {
    }

    @Override
    public void onP2PDisconnected(String participantId) {

    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // Only peers other than this player trigger onOpponentLeft, once for each such peer in the
        // list.
        for (String peerWhoLeft : peersWhoLeft) {
            if (peerWhoLeft != null && !peerWhoLeft.equals(myId)) {
                gamePresenter.onOpponentLeft();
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

    private void updateRoom(Room room) {
    }

    public void setPresenter(GamePresenter gamePresenter) {
        this.gamePresenter = gamePresenter;
    }

    /**
     * State shared by the callback and the resend runner across the attempts of one card send.
     * Each sendCards call replaces callback, sender and onFailure.
     */
    private static class ReliableMessageSenderHolder {
        public boolean confirmationReceived = false;
        public int attempt = 0;
        public Runner sender;
        public Runner onFailure;
        public RealTimeMultiplayer.ReliableMessageSentCallback callback;

        private interface Runner {
            void run();
        }
    }
}
