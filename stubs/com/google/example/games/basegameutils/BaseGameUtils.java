// Stand-in for the Play Games samples' BaseGameUtils sign-in helper: plain dialogs, no sign-in screen to start.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

    private BaseGameUtils() {
    }

    /**
     * There is no sign-in screen that could resolve the failure: shows the fallback message and
     * returns false, meaning no resolution is in progress.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, String fallbackErrorMessage) {
        makeSimpleDialog(activity, fallbackErrorMessage).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        makeSimpleDialog(activity, activity.getString(errorDescription)).show();
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
