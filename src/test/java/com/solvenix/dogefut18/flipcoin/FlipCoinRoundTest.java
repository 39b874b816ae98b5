/*
 * Drives one coin-flip round through the hub UI under Robolectric and checks both the stake
 * settlement in StateService and the screen after the coin stops. A roll with no side chosen only
 * shows a toast. After the stake is raised and a side is picked, the roll settles the coins at
 * once. The result text and the OK button appear only after the animation and countdown have run
 * on the idled clock.
 */
package com.solvenix.dogefut18.flipcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlipCoinRoundTest {

    @Test
    public void aFlipSettlesTheStakeAndShowsTheResultWhenTheCoinStops() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        Hub.tap(main, R.string.hub_casino);
        Hub.tap(main, R.string.casino_flip_coin);
        assertTrue(main.currentFragment instanceof FlipCoinFragment);

        Hub.tap(main, R.string.roll);
        // No side has been picked yet, so the roll is refused with the choose-side toast and
        // nothing is played or staked.
        assertEquals(main.getString(R.string.choose_side), ShadowToast.getTextOfLatestToast());

        Hub.tap(main, "+100");
        Hub.tap(main, R.string.bet_doge);
        Hub.tap(main, R.string.roll);
        assertEquals(1, state.getPlayedFlipcoin());
        // The stake of 200 comes from the +100 tap and the doge-side tap, and it is recorded
        // before any animation runs.
        assertEquals(200, state.getFlipcoinBetCoins());
        long won = state.getFlipcoinWinCoins();
        // A win pays double the 200 stake, so the win total is either 0 or 400.
        assertTrue(won == 0 || won == 400);
        // A fresh start holds 5000 coins, so the balance is 4800 after a loss and 4800 + 400 =
        // 5200 after a win.
        assertEquals(5000 - 200 + won, state.getCoins());
        ImageView coin = (ImageView) main.findViewById(R.id.coin_image_view);
        assertTrue(coin.getBackground() instanceof CustomAnimationDrawable);

        // at most 7 half turns of 8 frames of 40 ms, then the 1 s count
        Hub.idle(2300 + 1200);
        // The 7 × 8 × 40 = 2240 ms of turns fit in 2300 ms, and 1200 ms covers the 1 s count. The
        // bet label then shows the signed outcome: "400" after a win and "-200" after a loss.
        assertEquals(won > 0 ? "400" : "-200", Hub.text(main, R.id.dogeBet));
        assertEquals("OK", ((TextView) main.currentFragment.getView().findViewById(R.id.roll_button)).getText().toString());
    }
}
