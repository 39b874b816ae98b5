// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.newPushId());
    }

    /** Maps, lists, strings, numbers, booleans, enums and objects with public fields or getters; null removes. */
    public void setValue(Object value) {
        database.set(path, Values.toStored(value));
    }

    /** The listener hears on the main looper that the write is done (it never fails). */
    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    public void removeValue() {
        database.set(path, null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /** Called once on the main looper with the value as it is then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addSingleValueListener(path, listener);
    }

    /** Hears first of every child there is, then of each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }
}
