// Stand-in for Firebase Auth: signs in one local anonymous user, completing on the main looper.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until an anonymous sign-in has completed, and again after signOut. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Always succeeds with no network call and keeps an existing user; the real sign-in can fail,
     * for example with no connection.
     */
    public Task<AuthResult> signInAnonymously() {
        final SignInTask task = new SignInTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (currentUser == null) {
                    currentUser = new FirebaseUser();
                }
                task.complete();
            }
        });
        return task;
    }

    public void signOut() {
        currentUser = null;
    }

    private static final class SignInTask extends Task<AuthResult> {
        private final List<Activity> activities = new ArrayList<>();
        private final List<OnCompleteListener<AuthResult>> listeners = new ArrayList<>();
        private boolean complete;

        @Override
        public Task<AuthResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<AuthResult> listener) {
            if (complete) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tell(activity, listener);
                    }
                });
            } else {
                activities.add(activity);
                listeners.add(listener);
            }
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return complete;
        }

        void complete() {
            complete = true;
            for (int i = 0; i < listeners.size(); i++) {
                tell(activities.get(i), listeners.get(i));
            }
            activities.clear();
            listeners.clear();
        }

        private void tell(Activity activity, OnCompleteListener<AuthResult> listener) {
            // Checks only whether the activity is finishing when the listener is told; the real
            // Task removes activity-scoped listeners when the activity stops.
            if (!activity.isFinishing()) {
                listener.onComplete(this);
            }
        }
    }
}
