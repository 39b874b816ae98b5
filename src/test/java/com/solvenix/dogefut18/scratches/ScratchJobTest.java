/*
 * Drives the scratch-card flow on a Robolectric-started MainActivity. After topping up coins it
 * opens the scratch-card list and buys its first entry. It then checks that the coin balance
 * dropped by exactly the case price, scratches two fields, and expects exactly one card more in
 * the collection than before.
 */
package com.solvenix.dogefut18.scratches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchJobTest {

    @Test
    public void scratchCardBoughtAndOneFieldScratched() {
        MainActivity activity = Hub.start();
        // The top-up comes first so the balance covers the purchase; the balance read two lines
        // below is the baseline for the deduction check.
        activity.getStateService().addCoins(1000000);
        CardService cardService = activity.getAppManager().getCardService();
        int cardsBefore = cardService.getPlayersCount();
        long coins = activity.getStateService().getCoins();

        activity.onClickScratchcards(null);
        Hub.idle(50);
        GridView grid = activity.currentFragment.getView().findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        Hub.idle(50);
        assertTrue(activity.currentFragment instanceof ScratchesFragment);
        assertEquals(coins - activity.getCase().getPrice(), activity.getStateService().getCoins());

        // Both field clicks together are expected to add a single card, counted against
        // cardsBefore, which was taken before the scratch screen opened.
        activity.currentFragment.getView().findViewById(R.id.scratch2).performClick();
        activity.currentFragment.getView().findViewById(R.id.scratch3).performClick();
        assertEquals(cardsBefore + 1, cardService.getPlayersCount());
    }
}
