// Stand-in for Firebase Auth's FirebaseUser: the one local anonymous user.
package com.google.firebase.auth;

public final class FirebaseUser {
    FirebaseUser() {
    }
}
