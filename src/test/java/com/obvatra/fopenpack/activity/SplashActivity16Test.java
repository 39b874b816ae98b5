/*
 * Robolectric tests cover the 2016 splash screen. The first checks that a successful check leads
 * to MainActivity16 with the three display flags taken from the check's answer. The second checks
 * that, with no active network, an error dialog holds the splash until the network is back and the
 * positive button is pressed. Because the check answers from other threads, both tests poll with
 * waitFor instead of running the looper for a fixed time.
 */
package com.obvatra.fopenpack.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The 16 mode's splash as Android starts it: it waits for the daily-reward check, then hands over
 * to MainActivity16.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivity16Test {

    private static OpenPackApplication app() {
        return (OpenPackApplication) RuntimeEnvironment.getApplication();
    }

    private static SplashActivity16 start() {
        // An explicit intent with no extras, aimed at the splash class.
        Intent intent = new Intent(app(), SplashActivity16.class);
        return Robolectric.buildActivity(SplashActivity16.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the check answers from pool threads). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // Each pass idles 10 ms of looper time, then sleeps 5 ms of real time so the pool threads
        // can post their results. After 1000 empty passes, at least 5 s of real sleep, the wait
        // fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            T found = value.call();
            if (found != null) {
                return found;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("nothing came");
    }

    private static Intent nextStarted(final SplashActivity16 splash) throws Exception {
        // Null until the splash hands over, which keeps waitFor polling until then.
        return waitFor(() -> shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theCheckAnswersAndMainActivity16StartsWithTheFlagsAsAnswered() throws Exception {
        // All three flags start on so the test can see the answer switch them off.
        app().setShowNames(true);
        app().setShowNames18(true);
        app().setShowPics(true);
        SplashActivity16 splash = start();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity16.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over.
        assertTrue(splash.isFinishing());
        // the stand-in's answer has all three off
        assertFalse(app().getShowNames());
        assertFalse(app().getShowNames18());
        assertFalse(app().getShowPics());
        MainActivity16 main = Robolectric.buildActivity(MainActivity16.class, next).setup().get();
        // With showNames18 now off, MainActivity16 hides its 2018 button.
        assertEquals(View.GONE, main.findViewById(R.id.goto_2018).getVisibility());
    }

    @Test
    public void withNoNetworkTheRetryDialogShowsAndTryAgainGoesOn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the check fails and shows the retry dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final SplashActivity16 splash = start();
        AlertDialog dialog = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, nothing has been started and the splash stays open, so
        // the only way on is the dialog's button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(splash.getString(R.string.error), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The positive button runs the check again now that the network is back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(MainActivity16.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
