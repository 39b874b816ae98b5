// Stand-in for Firebase Realtime Database: one in-memory tree in this process; writes are visible at once, listeners hear of them on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Maps (TreeMap in key order), String, Long, Double or Boolean; a subtree is never changed in place. */
    private Object root;
    private final List<ValueRegistration> valueRegistrations = new ArrayList<>();
    private final List<ChildRegistration> childRegistrations = new ArrayList<>();
    private long lastPushTime;
    private int pushCounter;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Collections.<String>emptyList()).child(path);
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** value is already in stored form; null removes. */
    synchronized void set(List<String> path, Object value) {
        root = setAt(root, path, 0, value);
        post(new Runnable() {
            @Override
            public void run() {
                for (ChildRegistration registration : activeChildRegistrations()) {
                    registration.sync();
                }
            }
        });
    }

    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = Values.newMap();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = setAt(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Ids that sort in the order they were made. */
    synchronized String newPushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            pushCounter++;
        } else {
            lastPushTime = now;
            pushCounter = 0;
        }
        // Gives a dash, 13 timestamp digits and a 6-digit counter, so the second id made at 1000
        // ms is -0000000001000000001; real push ids are 20 characters with a random part.
        return String.format(java.util.Locale.US, "-%013d%06d", now, pushCounter);
    }

    synchronized void addSingleValueListener(final List<String> path, final ValueEventListener listener) {
        final ValueRegistration registration = new ValueRegistration(path, listener);
        valueRegistrations.add(registration);
        post(new Runnable() {
            @Override
            public void run() {
                Object value;
                synchronized (FirebaseDatabase.this) {
                    if (!valueRegistrations.remove(registration)) {
                        return;
                    }
                    value = get(path);
                }
                listener.onDataChange(new DataSnapshot(lastKey(path), value));
            }
        });
    }

    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        final ChildRegistration registration = new ChildRegistration(path, listener);
        childRegistrations.add(registration);
        post(new Runnable() {
            @Override
            public void run() {
                registration.sync();
            }
        });
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (Iterator<ValueRegistration> it = valueRegistrations.iterator(); it.hasNext(); ) {
            ValueRegistration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                it.remove();
            }
        }
        for (Iterator<ChildRegistration> it = childRegistrations.iterator(); it.hasNext(); ) {
            ChildRegistration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                it.remove();
            }
        }
    }

    private synchronized List<ChildRegistration> activeChildRegistrations() {
        return new ArrayList<>(childRegistrations);
    }

    private synchronized boolean isActive(ChildRegistration registration) {
        return childRegistrations.contains(registration);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static final class ValueRegistration {
        final List<String> path;
        final ValueEventListener listener;

        ValueRegistration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    /**
     * Remembers the children it has reported, and on each sync reports the difference to the
     * tree as it is now: removed, added and changed children, in key order. A listener removed
     * during a callback hears nothing more.
     */
    private final class ChildRegistration {
        final List<String> path;
        final ChildEventListener listener;
        private Map<String, Object> seen = Values.newMap();

        ChildRegistration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void sync() {
            Object node = get(path);
            TreeMap<String, Object> current = Values.newMap();
            if (node instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                    current.put((String) entry.getKey(), entry.getValue());
                }
            }
            Map<String, Object> before = seen;
            seen = current;
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!current.containsKey(entry.getKey()) && isActive(this)) {
                    listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
            String previousKey = null;
            for (Map.Entry<String, Object> entry : current.entrySet()) {
                String key = entry.getKey();
                if (isActive(this)) {
                    DataSnapshot snapshot = new DataSnapshot(key, entry.getValue());
                    if (!before.containsKey(key)) {
                        listener.onChildAdded(snapshot, previousKey);
                    } else if (!before.get(key).equals(entry.getValue())) {
                        listener.onChildChanged(snapshot, previousKey);
                    }
                }
                previousKey = key;
            }
        }
    }

    /**
     * Accepts any key and drops empty segments, so "a//b" gives a then b; the real child() rejects
     * paths containing ., #, $, [ or ].
     */
    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : Arrays.asList(path.split("/"))) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
