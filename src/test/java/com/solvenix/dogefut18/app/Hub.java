package com.solvenix.dogefut18.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the app's start as a user meets it, and taps on the hub's buttons. */
public final class Hub {

    private Hub() {
    }

    /** Launches the launcher (the splash), follows it to the hub and returns the hub. */
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle(10);
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                sleep();
            }
        }
        assertNotNull("the splash starts the hub", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the visible view whose text is the given string resource. */
    public static void tap(Activity activity, int stringId) {
        String text = activity.getString(stringId);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no visible button '" + text + "'");
        }
        assertEquals(true, view.performClick());
        idle(10);
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the visible view with this text under root (a dialog's window, say). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no visible button '" + text + "'");
        }
        view.performClick();
        idle(10);
    }

    /** Runs the main looper until the condition holds (AsyncTask results arrive from a pool thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idle(50);
            if (condition.call()) {
                return;
            }
            sleep();
        }
        fail("condition not met");
    }

    public static boolean shown(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        return view != null && view.isShown();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The visible, clickable view with this text under view, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
