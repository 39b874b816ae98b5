// Stand-in for Google Play Games services' Room: a real-time room and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface Room {
    String getRoomId();

    /** The participant id of the given player in this room, or null. */
    String getParticipantId(String playerId);

    ArrayList<String> getParticipantIds();

    ArrayList<Participant> getParticipants();

    int getVariant();
}
