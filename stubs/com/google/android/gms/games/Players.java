// Stand-in for Google Play Games services' Players API: the one local player, known once the client is connected.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    private static final Player LOCAL_PLAYER = new Player() {
        @Override
        public String getPlayerId() {
            return "local_player";
        }

        @Override
        public String getDisplayName() {
            return "Player";
        }
    };

    Players() {
    }

    /** Null while the client is not connected. */
    public String getCurrentPlayerId(GoogleApiClient client) {
        Player player = getCurrentPlayer(client);
        return player == null ? null : player.getPlayerId();
    }

    /** Null while the client is not connected. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client != null && client.isConnected() ? LOCAL_PLAYER : null;
    }
}
