// Stand-in for Google Play Games services' status codes reported to room listeners.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    /** The client is not signed in, so no room can be made. */
    public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;

    private GamesStatusCodes() {
    }
}
