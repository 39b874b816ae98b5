// Stand-in for Firebase Realtime Database's DatabaseError (the local tree never fails, so none is made).
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
