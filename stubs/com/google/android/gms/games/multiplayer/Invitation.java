// Stand-in for Google Play Games services' Invitation to a room (none arrives on this device).
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {
    String getInvitationId();

    int getVariant();

    Participant getInviter();
}
