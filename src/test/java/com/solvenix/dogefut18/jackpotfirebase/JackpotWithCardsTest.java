package com.solvenix.dogefut18.jackpotfirebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JackpotWithCardsTest {

    @Test
    public void jackpotWithCardsNeedsPlayGamesAndOpensOnFirebase() {
        MainActivity activity = Hub.start();
        activity.gotoJackpotWithSkins(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirebaseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        FirebaseActivity jackpot = Robolectric.buildActivity(FirebaseActivity.class, started).setup().get();
        Hub.idle(50);
        assertEquals(jackpot.getString(R.string.jackpot_cards_waiting),
                ((TextView) jackpot.findViewById(R.id.firebase_status_text)).getText().toString());
        jackpot.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(jackpot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jackpot.isFinishing());
    }
}
