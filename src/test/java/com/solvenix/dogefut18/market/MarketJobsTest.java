/*
 * Exercises the market through MarketEndPointDao and the market screens of MainActivity, with
 * sales that last on the market for the whole run. Each test therefore uses its own tradable card
 * and finds its sales by guid rather than by grid position. Asynchronous calls are awaited with
 * Hub.waitFor, either on a screen or inventory condition or on a result that a callback stored in
 * an AtomicReference. The tests cover navigation, finding and buying a card from an earlier sale,
 * finalizing a sold sale and taking an unsold one back, and putting a card on and off the market
 * from its dialog.
 */
package com.solvenix.dogefut18.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.MyCardsFragment;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.obvatra.backend.myApi.model.MySaleItem;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    /** Tradable cards; each test uses its own, since the market stand-in lives for the whole run. */
    private static Card tradable(MainActivity activity, int index) {
        // Collects every tradable card in catalogue order, so a given index always names the same
        // card.
        List<Card> cards = new ArrayList<>();
        for (Card card : activity.getAppManager().getCardDao().getList()) {
            if (card.cardType.isTradable()) {
                cards.add(card);
            }
        }
        // Starting at the middle of the list and adding the index gives each test a different
        // card. Half the size plus the index must stay below the size, or get throws.
        return cards.get(cards.size() / 2 + index);
    }

    private static InventoryCard putOnSale(MainActivity activity, Card card, int price) throws Exception {
        CardService cardService = activity.getAppManager().getCardService();
        // The new inventory entry is looked up again to get the item with its guid, which is what
        // ties a sale to the item.
        final InventoryCard item = cardService.getInventoryCard(cardService.addToInventory(card));
        // The callback stores its code here so the waitFor condition can see when the call has
        // returned.
        final AtomicReference<Integer> result = new AtomicReference<>();
        new MarketEndPointDao(activity, activity.getStateService()).putOnSale(card.id, price, item.guid,
                new MarketEndPointDao.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(Integer code) {
                        result.set(code);
                    }
                });
        Hub.waitFor(() -> result.get() != null);
        // A code of 0 is required; any other code fails the test before the item is marked.
        assertEquals(0, (int) result.get());
        // The local inventory item is marked as on sale separately, after the call has returned.
        cardService.updateOnSale(item, true);
        return item;
    }

    /** The grid position of the item's sale, or -1 (the market keeps earlier tests' sales). */
    private static int position(GridView grid, InventoryCard item) {
        // Matches the sales by guid, since positions shift with the sales left over from other
        // tests.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MySaleItem) grid.getAdapter().getItem(i)).getItemGuid().equals(item.guid)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void marketHubLeadsToTheMarketAndMySales() {
        MainActivity activity = Hub.start();
        activity.gotoMarketAndTrade(null);
        // A short idle lets the fragment change run before currentFragment is checked.
        Hub.idle(50);
        assertTrue(activity.currentFragment instanceof MarketTradeFragment);

        Hub.tap(activity.currentFragment.getView(), activity.getString(R.string.market_buy_on_market));
        assertTrue(activity.currentFragment instanceof MarketFragment);
        // Back returns to the trade screen, from which the my-sales screen is opened.
        activity.onBackPressed();
        Hub.idle(50);
        Hub.tap(activity.currentFragment.getView(), activity.getString(R.string.market_my_cards_on_sale));
        assertTrue(activity.currentFragment instanceof MySaleFragment);
    }

    @Test
    public void cardFoundPriceCheckedAndBoughtFromAnEarlierSale() throws Exception {
        MainActivity activity = Hub.start();
        final Card card = tradable(activity, 0);
        final CardService cardService = activity.getAppManager().getCardService();
        // The sale is priced 1000 above the card's catalogue price, so the buy button must show
        // this sale's price.
        int price = activity.getAppManager().getPriceDao().getCardPrice(card) + 1000;
        final InventoryCard sold = putOnSale(activity, card, price);
        // The seller's copy leaves the inventory and exactly the price is credited. The later
        // purchase can then be checked as a drop of that price from the recorded balance.
        cardService.removeFromInventory(sold);
        activity.getStateService().addCoins(price);
        final long coins = activity.getStateService().getCoins();

        activity.onClickBuyOnMarket(null);
        Hub.idle(50);
        final AutoCompleteTextView field = activity.findViewById(R.id.player_autocomplete);
        final PlayersAutoCompleteAdapter adapter = (PlayersAutoCompleteAdapter) field.getAdapter();
        // Typing the name fills the adapter asynchronously. The loop then finds the card by
        // identity, which works because the adapter holds the same Card objects as the DAO list.
        field.setText(card.name);
        Hub.waitFor(() -> adapter.getCount() > 0);
        int position = 0;
        while (adapter.getItem(position) != card) {
            position++;
        }
        // Calling the item-click listener directly selects the found card as a user's pick would.
        field.getOnItemClickListener().onItemClick(null, null, position, 0);
        Hub.idle(50);

        // Check price shows the buy button only once the market has answered, labelled with the
        // formatted sale price.
        activity.findViewById(R.id.check_price_button).performClick();
        final Button buy = activity.findViewById(R.id.buy_button);
        Hub.waitFor(() -> buy.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.buy_for, com.solvenix.dogefut18.utils.ActivityUtils.formatPrice(price)),
                buy.getText().toString());

        buy.performClick();
        // The purchase is complete once the card is in the inventory, and the balance has dropped
        // by exactly the sale price.
        Hub.waitFor(() -> cardService.findCardByCardIdInInventory(card.id) != null);
        assertEquals(coins - price, activity.getStateService().getCoins());
    }

    @Test
    public void mySoldCardIsFinalizedAndMyUnsoldCardTakenBack() throws Exception {
        final MainActivity activity = Hub.start();
        final CardService cardService = activity.getAppManager().getCardService();
        final InventoryCard sold = putOnSale(activity, tradable(activity, 1), 5000);
        final InventoryCard unsold = putOnSale(activity, tradable(activity, 2), 7000);
        final AtomicReference<Object> bought = new AtomicReference<>();
        // Buying the first card at its 5000 sale price through the DAO gives that sale a buyer
        // before the seller opens his sales.
        new MarketEndPointDao(activity, activity.getStateService()).buyCard(5000, sold.card.id,
                result -> bought.set(result.getResult()));
        Hub.waitFor(() -> bought.get() != null);
        // The balance is read after the purchase, so the check below sees only the 5000 credited
        // when the sale is finalized.
        final long coins = activity.getStateService().getCoins();

        activity.onClickMyCardsOnSale(null);
        Hub.idle(50);
        final GridView grid = activity.currentFragment.getView().findViewById(R.id.gridview);
        Hub.waitFor(() -> position(grid, sold) >= 0 && position(grid, unsold) >= 0);

        // Clicking a sold sale credits its 5000, removes the item from the inventory and finally
        // drops the sale from the grid.
        grid.performItemClick(null, position(grid, sold), 0);
        Hub.waitFor(() -> activity.getStateService().getCoins() == coins + 5000);
        assertFalse(cardService.itemExists(sold.inventoryId));
        Hub.waitFor(() -> position(grid, sold) < 0);

        // Clicking an unsold sale takes it back: it leaves the grid, and the item stays in the
        // inventory no longer marked on sale.
        grid.performItemClick(null, position(grid, unsold), 0);
        Hub.waitFor(() -> position(grid, unsold) < 0);
        assertTrue(cardService.itemExists(unsold.inventoryId));
        assertFalse(cardService.getInventoryCard(unsold.inventoryId).onSale);
    }

    @Test
    public void cardPutOnAndTakenOffTheMarketFromTheCardDialog() throws Exception {
        final MainActivity activity = Hub.start();
        final CardService cardService = activity.getAppManager().getCardService();
        final InventoryCard item = cardService.getInventoryCard(cardService.addToInventory(tradable(activity, 3)));

        activity.gotoMyCards(null);
        Hub.idle(50);
        MyCardsFragment myCards = (MyCardsFragment) activity.currentFragment;
        GridView grid = myCards.getView().findViewById(R.id.gridview);
        // Clicking the card opens its dialog, whose put-on-market button leads to the price
        // dialog.
        grid.performItemClick(null, 0, 0);
        Hub.idle(50);
        Hub.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.put_on_market));

        // The latest dialog is now the price dialog. The picker named numberPicker8 is looked up
        // by resource name and set to 1, and OK sends the sale, which the test sees when
        // item.onSale turns true.
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        ViewGroup prices = (ViewGroup) priceDialog.getWindow().getDecorView();
        ((NumberPicker) prices.findViewById(activity.getResources().getIdentifier("numberPicker8", "id",
                activity.getPackageName()))).setValue(1);
        prices.findViewById(R.id.ok_button).performClick();
        Hub.waitFor(() -> item.onSale);

        // Reopening the card's dialog now offers removal from the market, and using it clears
        // onSale.
        grid.performItemClick(null, 0, 0);
        Hub.idle(50);
        Hub.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.remove_from_market));
        Hub.waitFor(() -> !item.onSale);
    }
}
