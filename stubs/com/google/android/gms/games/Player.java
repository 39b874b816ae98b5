// Stand-in for Google Play Games services' Player: the signed-in player's id and name.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
