/*
 * Plays two crash rounds through the real screen with the activity's random source replaced, so
 * each round's crash point is fixed in advance. One round cashes out automatically before the
 * crash and the other crashes first, and the coin balance and crash statistics are checked after
 * each.
 */
package com.solvenix.dogefut18.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.obvatra.fopenpack.R;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashRoundTest {

    /** Opens the crash screen with crash points drawn from the given uniform values. */
    private static MainActivity openCrash(final double... draws) {
        MainActivity main = Hub.start();
        // Each nextDouble call returns the next given value in order, so a round that asks for
        // more values than were passed fails with an index error.
        main.rand = new Random() {
            int next;

            @Override
            public double nextDouble() {
                return draws[next++];
            }
        };
        Hub.tap(main, R.string.hub_casino);
        Hub.tap(main, R.string.casino_crash);
        assertTrue(main.currentFragment instanceof CrashFragment);
        return main;
    }

    private static View view(MainActivity main, int id) {
        return main.currentFragment.getView().findViewById(id);
    }

    @Test
    public void anAutoCashOutBelowTheCrashPaysTheProfitAndOneAboveLosesTheStake() {
        MainActivity main = openCrash(0.5, 0.8);
        StateService state = main.getStateService();
        ((SeekBar) view(main, R.id.seek_bar)).setProgress(1250);
        assertEquals("1.50x", ((TextView) view(main, R.id.cash_out)).getText().toString());

        Hub.tap(main, R.string.crash_start); // crashes at 2.00x
        Hub.idle(10000);
        assertEquals(main.getString(R.string.crashed) + " @ 2.00x", ((TextView) view(main, R.id.crash_at_view)).getText().toString());
        // With the cash-out at 1.50x and a profit of 50, the stake is 100: the payout of 150 is
        // recorded as crash winnings, while the balance rises by the profit alone.
        assertEquals("50 SC", ((TextView) view(main, R.id.crash_profit)).getText().toString());
        assertEquals(5050, state.getCoins());
        assertEquals(150, state.getCrashWinCoins());

        Hub.tap(main, "OK");
        Hub.tap(main, R.string.crash_start); // crashes at 1.25x
        Hub.idle(10000);
        // The second crash at 1.25x comes before the 1.50x cash-out, so the 100 stake is lost
        // (5050 − 100 = 4950), and the bet total reaches 200 over the two rounds.
        assertEquals(4950, state.getCoins());
        assertEquals(2, state.getPlayedCrash());
        assertEquals(200, state.getCrashBetCoins());
    }
}
