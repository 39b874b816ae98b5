/*
 * Plays one roulette round through the casino screens. The test checks that the stake and any win
 * reach the balance as soon as the spin starts. The result and the last-draw list only show once
 * the spin has run, and an OK tap then resets the board for the next bet.
 */
package com.solvenix.dogefut18.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouletteRoundTest {

    @Test
    public void aRoundSettlesTheStakeAtOnceAndShowsTheResultAfterTheSpin() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        Hub.tap(main, R.string.hub_casino);
        Hub.tap(main, R.string.casino_roulette);
        assertTrue(Hub.shown(main, R.id.screen_roulette));

        Hub.tap(main, R.string.roll);
        // Rolling with no colour chosen shows only a toast.
        assertEquals(main.getString(R.string.choose_color), ShadowToast.getTextOfLatestToast());

        Hub.tap(main, "+100");
        // One +100 tap raises the bet to 200, so the bet begins at 100.
        assertEquals("200", Hub.text(main, R.id.roulette_bet));
        Hub.tap(main, R.string.bet_red);
        Hub.tap(main, R.string.roll);
        // While the wheel turns, the roll button shows the wait text and the colour buttons are
        // disabled.
        assertEquals(main.getString(R.string.wait), Hub.text(main, R.id.roll_button));
        assertFalse(main.findViewById(R.id.choose_red_button).isEnabled());
        assertEquals(1, state.getPlayedRoulette());
        assertEquals(200, state.getRouletteBetCoins());
        long won = state.getRouletteWinCoins();
        // A red bet of 200 either loses or pays back 400.
        assertTrue(won == 0 || won == 400);
        // The balance already reflects the round, starting from 5000.
        assertEquals(5000 - 200 + won, state.getCoins());

        // 8500 ms covers the whole spin before the result is shown.
        Hub.idle(8500);
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.last_draws)).getChildCount());
        // The red field shows 400 after a win or -200 after a loss.
        assertEquals(won > 0 ? "400" : "-200", Hub.text(main, R.id.redBet));
        assertEquals("OK", Hub.text(main, R.id.roll_button));
        Hub.tap(main, "OK");
        assertEquals(main.getString(R.string.roll), Hub.text(main, R.id.roll_button));
        assertTrue(main.findViewById(R.id.choose_red_button).isEnabled());
        // OK clears the stake on red and enables the colour buttons again.
        assertEquals("0", Hub.text(main, R.id.redBet));
    }
}
