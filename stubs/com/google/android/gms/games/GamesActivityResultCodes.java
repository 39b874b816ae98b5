// Stand-in for Google Play Games services' activity result codes of its screens (no screen answers here).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** The player left the room from the waiting room screen. */
    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}
