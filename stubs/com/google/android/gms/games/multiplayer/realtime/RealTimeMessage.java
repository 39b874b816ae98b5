// Stand-in for Google Play Games services' RealTimeMessage: bytes received from another participant (none arrives on this device).
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessage {
    byte[] getMessageData();

    String getSenderParticipantId();
}
