// Stand-in for Google Play Games services' RoomConfig: what a room is created or joined with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

public final class RoomConfig {
    private final Builder builder;

    private RoomConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        return criteria;
    }

    RoomUpdateListener getRoomUpdateListener() {
        return builder.roomUpdateListener;
    }

    int getVariant() {
        return builder.variant;
    }

    public static final class Builder {
        private final RoomUpdateListener roomUpdateListener;
        private int variant = -1;

        private Builder(RoomUpdateListener roomUpdateListener) {
            this.roomUpdateListener = roomUpdateListener;
        }

        /** Not kept: no message reaches this device. */
        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            return this;
        }

        /** Not kept: no peer ever comes or goes. */
        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            return this;
        }

        /** No one else can be matched: the room holds the local player alone. */
        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            return this;
        }

        public Builder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        /** No one else can be reached: the room holds the local player alone. */
        public Builder addPlayersToInvite(java.util.ArrayList<String> playerIds) {
            return this;
        }

        /** Joining is what RealTimeMultiplayer.join does; the id itself names no room here. */
        public Builder setInvitationIdToAccept(String invitationId) {
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
