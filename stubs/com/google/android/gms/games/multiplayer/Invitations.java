// Stand-in for Google Play Games services' Invitations API: no other player can invite, so the listener is not kept; the inbox intent is answered by nothing here.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Invitations {

    public Invitations() {
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.stub.SHOW_INVITATIONS");
    }

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
    }
}
