// Stand-in for Firebase Realtime Database's OnDisconnect: the local tree lives in this process, so there is no connection to lose and nothing is scheduled.
package com.google.firebase.database;

public final class OnDisconnect {
    OnDisconnect() {
    }

    public void removeValue() {
    }
}
