// Stand-in for Google Play services' Task: a result that completes later, told to listeners bound to an activity.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    /** The listener is called on the main looper once the task completes, unless the activity is finishing by then. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();
}
