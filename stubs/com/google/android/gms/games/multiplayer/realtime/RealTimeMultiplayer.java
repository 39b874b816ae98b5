// Stand-in for Google Play Games services' RealTimeMultiplayer API: a created or joined room holds the local player alone, messages reach nobody, leaving is reported back.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class RealTimeMultiplayer {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private int roomCount;

    public RealTimeMultiplayer() {
    }

    /**
     * Returns an intent for a stub action and ignores the client and player counts; the real API
     * returns an intent that opens the Play Games screen for choosing opponents.
     */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.stub.SELECT_OPPONENTS");
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.stub.WAITING_ROOM");
    }

    /** Reports onRoomCreated on the main looper. */
    public void create(GoogleApiClient client, RoomConfig config) {
        report(client, config, false);
    }

    /** Reports onJoinedRoom on the main looper. */
    public void join(GoogleApiClient client, RoomConfig config) {
        report(client, config, true);
    }

    /** Reports onLeftRoom(STATUS_OK, roomId) on the main looper, as the service does. */
    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    /** No one else is in the room: nothing is sent and no callback follows. */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
                                   String roomId, String recipientParticipantId) {
        // The real method returns a token id for a sent message and uses -1 only when sending
        // fails; here every call gets -1.
        return -1;
    }

    /** No one else is in the room: nothing is sent. */
    public int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId,
                                     String recipientParticipantId) {
        return -1;
    }

    /**
     * A signed-in client gets a room holding only its own player; a client not signed in gets
     * STATUS_CLIENT_RECONNECT_REQUIRED and no room.
     */
    private void report(GoogleApiClient client, RoomConfig config, final boolean joined) {
        final RoomUpdateListener listener = config.getRoomUpdateListener();
        Player player = Games.Players.getCurrentPlayer(client);
        final int status = player == null ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK;
        // The room never gains other participants and no onRoomConnected follows, whereas the real
        // service adds matched or invited players and reports onRoomConnected once all have
        // joined.
        final Room room = player == null ? null : new LocalRoom("room_" + (++roomCount), config.getVariant(), player);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (joined) {
                    listener.onJoinedRoom(status, room);
                } else {
                    listener.onRoomCreated(status, room);
                }
            }
        });
    }

    private static final class LocalRoom implements Room {
        private final String roomId;
        private final int variant;
        private final String playerId;
        private final Participant me;

        LocalRoom(String roomId, int variant, final Player player) {
            this.roomId = roomId;
            this.variant = variant;
            this.playerId = player.getPlayerId();
            this.me = new Participant() {
                @Override
                public String getParticipantId() {
                    return "p_1";
                }

                @Override
                public String getDisplayName() {
                    return player.getDisplayName();
                }

                @Override
                public int getStatus() {
                    return STATUS_JOINED;
                }

                @Override
                public String getIconImageUrl() {
                    return null;
                }
            };
        }

        @Override
        public String getRoomId() {
            return roomId;
        }

        @Override
        public String getParticipantId(String playerId) {
            return this.playerId.equals(playerId) ? me.getParticipantId() : null;
        }

        @Override
        public ArrayList<String> getParticipantIds() {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(me.getParticipantId());
            return ids;
        }

        @Override
        public ArrayList<Participant> getParticipants() {
            ArrayList<Participant> participants = new ArrayList<>();
            participants.add(me);
            return participants;
        }

        @Override
        public int getVariant() {
            return variant;
        }

        @Override
        public String toString() {
            return "Room{" + roomId + ", variant " + variant + "}";
        }
    }
}
