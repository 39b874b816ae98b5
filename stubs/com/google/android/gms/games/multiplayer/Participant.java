// Stand-in for Google Play Games services' Participant: one player in a real-time room.
package com.google.android.gms.games.multiplayer;

public interface Participant {
    int STATUS_JOINED = 2;

    String getParticipantId();

    String getDisplayName();

    int getStatus();

    String getIconImageUrl();
}
