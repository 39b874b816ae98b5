/*
 * Drives the card upgrader through its screens until both outcomes have been seen. Each round adds
 * the lowest-overall card to the inventory, opens the upgrader, picks grid item 0 and asserts it
 * is that card, then upgrades and draws. An unchanged player count counts as an upgrade and a drop
 * of one as a failure. The round then goes back to the upgrader screen and empties the inventory
 * for the next one.
 */
package com.solvenix.dogefut18.upgrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpgraderJobTest {

    @Test
    public void cardUpgradedAndUpgradeFailed() {
        MainActivity activity = Hub.start();
        // Seeding the activity's Random makes every run read the same sequence of values from it,
        // so the rounds repeat run to run.
        activity.rand = new Random(7);
        CardService cardService = activity.getAppManager().getCardService();
        Card card = activity.getAppManager().getCardDao().getList().get(0);
        // Keeps the first card with the smallest overall, as strict less-than skips ties.
        for (Card other : activity.getAppManager().getCardDao().getList()) {
            if (other.overall < card.overall) {
                card = other;
            }
        }
        boolean upgraded = false;
        boolean failed = false;

        // Stops as soon as both outcomes have appeared; 40 rounds is the cap before the final
        // assert fails.
        for (int round = 0; round < 40 && !(upgraded && failed); round++) {
            int inventoryId = cardService.addToInventory(card);
            activity.onClickCardUpgrader(null);
            Hub.idle(50);
            View upgrader = activity.currentFragment.getView();
            upgrader.findViewById(R.id.upgrader_choose_button).performClick();
            ((GridView) upgrader.findViewById(R.id.items_grid)).performItemClick(null, 0, 0);
            InventoryCard chosen = activity.upgraderItem;
            assertEquals(inventoryId, chosen.inventoryId);
            upgrader.findViewById(R.id.upgrader_upgrade_button).performClick();
            Hub.idle(50);
            assertTrue(activity.currentFragment instanceof UpgraderDrawFragment);

            int cardsBefore = cardService.getPlayersCount();
            activity.currentFragment.getView().findViewById(R.id.upgrader_draw_button).performClick();
            // The staked card is used up (its inventory id may be given to the new card).
            InventoryCard staked = cardService.getInventoryCard(inventoryId);
            assertFalse(staked != null && staked.card == card);
            // Same count means the stake was swapped for another card; otherwise exactly one card
            // must be gone.
            if (cardService.getPlayersCount() == cardsBefore) {
                upgraded = true;
            } else {
                assertEquals(cardsBefore - 1, cardService.getPlayersCount());
                failed = true;
            }
            activity.onBackPressed();
            Hub.idle(50);
            assertTrue(activity.currentFragment instanceof CardUpgraderFragment);
            // Clearing the inventory here keeps the next round's new card at grid position 0.
            for (InventoryCard left : cardService.getInventoryList()) {
                cardService.removeFromInventory(left);
            }
        }
        assertTrue(upgraded && failed);
    }
}
