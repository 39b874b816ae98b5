/*
 * Each test first calls start(), which launches the hub through Hub.start and caches the activity,
 * CardService and StateService in fields that every helper reads. Tests then drive screens through
 * MainActivity's navigation methods, view clicks and grid item picks, idling the main looper after
 * each so fragment changes and animations settle. Expected values come from CardService and
 * StateService and are compared with what the views show. Two values are read by reflection: the
 * pack on screen from NewCollectionFragment's private packInfo field, and the set of unlocked
 * achievement ids held by Games.Achievements.
 */
package com.solvenix.dogefut18.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.draw.DrawFragment;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.mycases.MyPack;
import com.solvenix.dogefut18.mycases.MyPacksDao;
import com.obvatra.fopenpack.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The card screens from the app's start: pack opening, my packs and cases, my cards with its
 * filters and card dialog, best pack, top 12, collection book, latest cards, multi-sell, records
 * and the pack achievements.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    /**
     * These fields stay null until start() runs, so every test must call it before any helper.
     */
    private MainActivity main;
    private CardService cards;
    private StateService state;

    private void start() {
        main = Hub.start();
        cards = main.getAppManager().getCardService();
        state = main.getStateService();
    }

    /**
     * Fails with an assertion rather than a later NullPointerException when the current screen
     * lacks the view.
     */
    private View view(int id) {
        View view = main.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran; the resource entry name in the
        // message identifies which view had none.
        assertTrue("clickable " + main.getResources().getResourceEntryName(id), view(id).performClick());
        Hub.idle(100);
    }

    /**
     * Fires the grid's item click listener for the position with no child view and id 0; the 300
     * ms idle lets the resulting screen change finish.
     */
    private void pick(int position) {
        GridView grid = (GridView) view(R.id.gridview);
        grid.performItemClick(null, position, 0);
        Hub.idle(300);
    }

    /**
     * Counts the adapter's items, not the laid-out children, so rows scrolled off screen still
     * count.
     */
    private int gridCount() {
        return ((GridView) view(R.id.gridview)).getAdapter().getCount();
    }

    /**
     * Counts inventory entries, so a card owned twice with that nation counts twice.
     */
    private int ownedWith(int nationId) {
        int count = 0;
        for (InventoryCard card : cards.getInventoryList()) {
            if (card.card.nationId == nationId) {
                count++;
            }
        }
        return count;
    }

    /**
     * The first touch on the pack opens it. Robolectric ends the reveal's animators at the next
     * frame, so the skip is pressed before that; otherwise a tap after the reveal shows the pack.
     */
    private NewCollectionFragment openPackOnScreen(boolean skip) {
        Hub.idle(300);
        NewCollectionFragment screen = (NewCollectionFragment) main.currentFragment;
        // The tap-to-open hint is shown only while the pack is still closed.
        assertTrue(Hub.shown(main, R.id.tap_pack_info));
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (10, 10) is dispatched; returning true means the frame consumed
        // it and began the reveal.
        assertTrue(view(R.id.main_panel_frame).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertFalse("back is blocked during the reveal", screen.getCanBeBackPressed());
        if (skip) {
            assertTrue(view(R.id.skip_button).performClick());
            Hub.idle(100);
        } else {
            // Without skipping, the reveal ends during the idle and the hint asks for a tap on a
            // card; clicking the frame then shows the whole pack.
            Hub.idle(100);
            assertEquals(main.getString(R.string.tap_card_to_show), Hub.text(main, R.id.pack_info));
            click(R.id.main_panel_frame);
        }
        // Back must be allowed again on either path once the pack is fully shown.
        assertTrue(screen.getCanBeBackPressed());
        return screen;
    }

    private NewCollectionFragment openPackOnScreen() {
        return openPackOnScreen(false);
    }

    private ViewGroup packPanel() {
        return (ViewGroup) view(R.id.pack_panel);
    }

    /**
     * Depends on the private field's name and type; renaming packInfo breaks every test that reads
     * opened cards.
     */
    private List<CardInfo> packCards(NewCollectionFragment screen) throws Exception {
        Field field = NewCollectionFragment.class.getDeclaredField("packInfo");
        field.setAccessible(true);
        return ((CardService.PackInfo) field.get(screen)).cards;
    }

    /**
     * Counts only non-hidden PACK cases, in getCases order, and returns the index of the first one
     * whose price fits the coins. For example, if the first two such packs cost more than the
     * balance and the third does not, it returns 2. Throws when none fits.
     */
    private int firstShopPack(long coins) {
        int position = 0;
        for (Case c : main.getAppManager().getCaseService().getCases()) {
            if (c.caseType == Case.CaseType.PACK && !c.hidden) {
                if (c.getPrice() <= coins) {
                    return position;
                }
                position++;
            }
        }
        throw new AssertionError("no affordable pack");
    }

    @Test
    public void buyAndOpenAPackThenSellAllAndOpenTheNextOne() throws Exception {
        start();
        long coins = state.getCoins();
        main.onClickPacks(null);
        Hub.idle(100);
        pick(firstShopPack(coins));
        Case pack = main.getCase();
        assertTrue(main.currentFragment instanceof NewCollectionFragment);
        assertEquals("nothing is charged before the pack is opened", coins, state.getCoins());

        NewCollectionFragment screen = openPackOnScreen(true);
        List<CardInfo> opened = packCards(screen);
        assertEquals(coins - pack.getPrice(), state.getCoins());
        // The inventory is empty after a fresh start, so the inventory count equals the number of
        // cards just opened.
        assertEquals(opened.size(), cards.getPlayersCount());
        assertEquals(opened.size(), packPanel().getChildCount());
        assertEquals("the first pack is the best one", cards.calcNewPackScore(opened), cards.getBestPackScore());
        assertEquals(main.getString(R.string.new_best, com.solvenix.dogefut18.utils.ActivityUtils.formatPrice(cards.getBestPackScore())),
                Hub.text(main, R.id.pack_info));
        assertEquals(1, state.getOpenedPackCount());

        long sold = 0;
        for (CardInfo info : opened) {
            sold += cards.getCardPrice(info.card);
        }
        long before = state.getCoins();
        // Selling all credits the summed prices, empties the inventory, hides every card slot and
        // swaps the sell button for the go-to-cards button.
        click(R.id.sell_all);
        assertEquals(before + sold, state.getCoins());
        assertEquals(0, cards.getPlayersCount());
        for (int i = 0; i < packPanel().getChildCount(); i++) {
            assertEquals(View.INVISIBLE, packPanel().getChildAt(i).getVisibility());
        }
        assertFalse(Hub.shown(main, R.id.sell_all));
        assertTrue(Hub.shown(main, R.id.goto_cards));

        click(R.id.goto_next_pack);
        Hub.idle(300);
        assertTrue(Hub.shown(main, R.id.tap_pack_info));
        // Going to the next pack must clear the previous pack's slots before the new one is
        // opened.
        assertEquals("the last pack's grid is cleared", 0, packPanel().getChildCount());
        openPackOnScreen();
        assertEquals(2, state.getOpenedPackCount());
    }

    @Test
    public void sellDuplicatesKeepsNewCardsAndSaveKeepsAll() throws Exception {
        start();
        // Every other bronze card is owned already, so a starter pack (40% bronze) brings both
        // new cards and duplicates.
        List<InventoryCard> half = new ArrayList<>();
        // take flips only on bronze cards (overall below 65), so every second bronze card in list
        // order is owned before the pack opens.
        boolean take = true;
        for (Card card : cards.getCardDao().getList()) {
            if (card.overall < 65) {
                if (take) {
                    InventoryCard owned = new InventoryCard();
                    owned.card = card;
                    half.add(owned);
                }
                take = !take;
            }
        }
        cards.addInventoryCards(half);
        // The "st" pack is chosen through setCase and opened with gotoOpenPack, skipping the shop
        // grid.
        main.setCase(main.getAppManager().getCaseService().getCaseByCode("st"));
        main.gotoOpenPack(null);
        List<CardInfo> opened = packCards(openPackOnScreen());

        long coins = state.getCoins();
        long sold = 0;
        for (CardInfo info : opened) {
            if (!info.isNew) {
                sold += cards.getCardPrice(info.card);
            }
        }
        // The sell-duplicates button is expected exactly when the opened cards that were not new
        // have a positive total price.
        assertEquals(opened.size() > 0 && sold > 0, Hub.shown(main, R.id.sell_dups));
        if (sold > 0) {
            click(R.id.sell_dups);
            assertEquals(coins + sold, state.getCoins());
            // Slot i of the pack panel matches card i of the opened list. New cards stay owned and
            // visible, while sold duplicates leave the inventory and their slots turn invisible.
            for (int i = 0; i < opened.size(); i++) {
                CardInfo info = opened.get(i);
                assertEquals(info.isNew, cards.itemExists(info.inventoryCard.inventoryId));
                assertEquals(info.isNew ? View.VISIBLE : View.INVISIBLE, packPanel().getChildAt(i).getVisibility());
            }
        }

        main.gotoOpenPack(null);
        opened = packCards(openPackOnScreen());
        // Opened cards already sit in the inventory, so Save All must leave the count unchanged
        // and only swap the buttons.
        int owned = cards.getPlayersCount();
        click(R.id.save_all);
        assertEquals(owned, cards.getPlayersCount());
        assertTrue(Hub.shown(main, R.id.goto_next_pack));
        assertFalse(Hub.shown(main, R.id.save_all));
        click(R.id.goto_cards);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
    }

    /**
     * Worked trace: the owned "gold" pack opens for free and is removed from the owned list. The
     * "special" case is unlocked on the draw screen, and 7500 ms of idling lets the draw finish.
     * It leaves one won pack stored, and selling that pack from the dialog credits its price to
     * the unchanged balance and empties the list.
     */
    @Test
    public void openAnOwnedPackAndACaseOfPacks() {
        start();
        MyPacksDao myPacks = main.getAppManager().getMyPacksDao(main);
        myPacks.insertCase("gold");
        long coins = state.getCoins();
        main.onClickMyPacks(null);
        Hub.idle(100);
        pick(0);
        NewCollectionFragment screen = (NewCollectionFragment) main.currentFragment;
        openPackOnScreen();
        assertTrue(screen.isMyPack());
        assertEquals("an owned pack is free", coins, state.getCoins());
        assertTrue(myPacks.getMyCasesList().isEmpty());
        click(R.id.save_all);
        assertTrue(Hub.shown(main, R.id.goto_my_packs));
        // After saving an owned pack, back returns to the owned-packs screen rather than the hub.
        main.onBackPressed();
        Hub.idle(100);
        assertTrue(main.currentFragment instanceof com.solvenix.dogefut18.mycases.MyPacksFragment);

        myPacks.insertCase("special");
        main.onClickMyPacks(null);
        Hub.idle(100);
        pick(0);
        assertTrue(main.currentFragment instanceof DrawFragment);
        click(R.id.unlock_button);
        Hub.idle(7500);
        List<MyPack> won = myPacks.getMyCasesList();
        assertEquals("the case is used up and the won pack stored", 1, won.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        int price = main.getAppManager().getCaseService().getCaseByCode(won.get(0).caseCode).getPrice();
        assertTrue(dialog.findViewById(R.id.buttonSell).performClick());
        assertEquals(coins + price, state.getCoins());
        assertTrue(myPacks.getMyCasesList().isEmpty());
    }

    @Test
    public void myCardsFiltersSetAndCleared() {
        start();
        List<Card> all = cards.getCardDao().getList();
        // Adds cards at list indexes 0, 7, 14 and so on, then the card at index 0 again. That
        // makes 41 entries with exactly one card owned twice, which the duplicates filter below
        // relies on. The fourth inventory entry is starred, so the favourites filter shows one
        // card.
        for (int i = 0; i < 40; i++) {
            cards.addToInventory(all.get(i * 7 % all.size()).id);
        }
        cards.addToInventory(all.get(0).id);
        cards.updateFavorities(cards.getInventoryList().get(3), true);
        int owned = cards.getPlayersCount();

        main.gotoMyCards(null);
        Hub.idle(100);
        assertEquals(owned, gridCount());
        assertEquals(main.getString(R.string.you_have_cards, owned, com.solvenix.dogefut18.utils.ActivityUtils.formatPrice(cards.getScore())),
                Hub.text(main, R.id.pack_info2));
        assertTrue(Hub.shown(main, R.id.filter_panel1) && Hub.shown(main, R.id.filter_panel2));
        // The filter button toggles both filter panels together.
        click(R.id.choose_filter);
        assertFalse(Hub.shown(main, R.id.filter_panel1) || Hub.shown(main, R.id.filter_panel2));
        click(R.id.choose_filter);
        assertTrue(Hub.shown(main, R.id.filter_panel1) && Hub.shown(main, R.id.filter_panel2));

        click(R.id.choose_country);
        assertTrue(main.currentFragment instanceof CountriesFragment);
        // The country screen lists countries in getCountriesInfo order, so picking position 0
        // filters by the first entry's nation.
        int nation = cards.getCountriesInfo().get(0).countryId;
        pick(0);
        assertEquals(ownedWith(nation), gridCount());
        assertTrue(Hub.shown(main, R.id.chosen_flag));
        click(R.id.clear_country);
        assertEquals(owned, gridCount());

        click(R.id.choose_rank);
        int rank = cards.getRanksInfo().get(0).rank;
        pick(0);
        // The expected count comes from getMyPlayers with only the rank argument set.
        assertEquals(cards.getMyPlayers(false, null, rank, null, null, null, null, false, false, new ArrayList<Integer>()).size(), gridCount());
        assertEquals(String.valueOf(rank), Hub.text(main, R.id.chosen_rank));
        click(R.id.clear_rank);
        assertEquals(owned, gridCount());

        click(R.id.choose_card_type);
        assertTrue(main.currentFragment instanceof CardTypesFragment);
        pick(0);
        // Passes if the card-type filter either shrank the grid or shows the chosen type, while
        // its clear button is always expected.
        assertTrue(gridCount() < owned || Hub.shown(main, R.id.chosen_card_type));
        assertTrue(Hub.shown(main, R.id.clear_card_type));
        click(R.id.clear_card_type);
        assertEquals(owned, gridCount());

        click(R.id.choose_position);
        PopupMenu positions = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem gk = positions.getMenu().getItem(0);
        // The popup's listener is called directly with the first item, which the expected count
        // below treats as GK.
        shadowOf(positions).getOnMenuItemClickListener().onMenuItemClick(gk);
        Hub.idle(100);
        assertEquals(cards.getMyPlayers(false, null, null, null, null, null, "GK", false, false, new ArrayList<Integer>()).size(), gridCount());
        click(R.id.clear_position);
        assertEquals(owned, gridCount());

        // The same button turns the favourites filter on and off.
        click(R.id.choose_favorities);
        assertEquals(1, gridCount());
        click(R.id.choose_favorities);
        assertEquals(owned, gridCount());

        click(R.id.choose_duplicates);
        assertEquals("one card is owned twice", 1, gridCount());
        assertTrue(Hub.shown(main, R.id.chosen_duplicates));
        click(R.id.clear_duplicates);
        assertEquals(owned, gridCount());
    }

    @Test
    public void aCardIsStarredAndSoldFromItsDialog() {
        start();
        // Owns a single card, the one at list index 100, so the grid's first item opens its
        // dialog.
        cards.addToInventory(cards.getCardDao().getList().get(100).id);
        InventoryCard card = cards.getInventoryList().get(0);
        main.gotoMyCards(null);
        Hub.idle(100);
        pick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String sellText = "Sell (" + com.solvenix.dogefut18.utils.ActivityUtils.formatPrice(cards.getCardPrice(card.card)) + " SC)";
        View dialogView = dialog.getWindow().getDecorView();
        // The sell button is found by its exact text, "Sell (" plus the formatted price plus "
        // SC)". A change to that label makes this null and fails the later clicks.
        Button sell = (Button) Hub.find(dialogView, sellText);
        ImageView star = findStar(dialogView);

        assertTrue(star.performClick());
        assertTrue(card.favorite);
        // Starring hides the sell button entirely (GONE); unstarring makes it visible again.
        assertEquals("a favourite cannot be sold", View.GONE, sell.getVisibility());
        assertTrue(star.performClick());
        assertFalse(card.favorite);
        assertEquals(View.VISIBLE, sell.getVisibility());

        long coins = state.getCoins();
        assertTrue(sell.performClick());
        Hub.idle(100);
        // Selling from the dialog credits the card's price, removes the inventory entry, empties
        // the grid and dismisses the dialog.
        assertEquals(coins + cards.getCardPrice(card.card), state.getCoins());
        assertFalse(cards.itemExists(card.inventoryId));
        assertEquals(0, gridCount());
        assertFalse(dialog.isShowing());
    }

    private static ImageView findStar(View view) {
        // Depth-first search for the first clickable ImageView with a listener and a drawable
        // whose RelativeLayout params align it to the parent's left. Returns null when none
        // matches, which the caller would hit as a NullPointerException.
        if (view instanceof ImageView && view.isClickable() && view.hasOnClickListeners()
                && ((ImageView) view).getDrawable() != null && view.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams
                && ((android.widget.RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(android.widget.RelativeLayout.ALIGN_PARENT_LEFT) != 0) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findStar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bestPackAndTop12() throws Exception {
        start();
        main.gotoBestPack(null);
        Hub.idle(100);
        // With no pack opened yet, the panel holds a single TextView carrying the no-packs
        // message.
        assertEquals(main.getString(R.string.no_packs), ((TextView) packPanel().getChildAt(0)).getText().toString());

        main.setCase(main.getAppManager().getCaseService().getCaseByCode("st"));
        main.gotoOpenPack(null);
        List<CardInfo> opened = packCards(openPackOnScreen());
        main.gotoBestPack(null);
        Hub.idle(100);
        assertEquals(opened.size(), packPanel().getChildCount());
        // The score line joins the label and score with no separator, then a space and the points
        // word.
        assertEquals(main.getString(R.string.your_best_pack) + cards.getBestPackScore() + " " + main.getString(R.string.points),
                Hub.text(main, R.id.pack_info_score));

        // Fewer than 12 distinct cards: the message, not a partial grid.
        for (CardInfo info : new ArrayList<>(opened).subList(0, opened.size() - 1)) {
            // All but the last opened card leave the inventory, so fewer than 12 distinct cards
            // remain and the not-enough message replaces the grid.
            cards.removeFromInventory(info.inventoryCard);
        }
        main.onClickTop12(null);
        Hub.idle(100);
        assertEquals(main.getString(R.string.not_enough_cards), ((TextView) packPanel().getChildAt(0)).getText().toString());

        List<Card> all = cards.getCardDao().getList();
        // Adds the cards at indexes 0, 11, … 143; with the one card left over that gives enough
        // for a full top 12 of 12 slots.
        for (int i = 0; i < 14; i++) {
            cards.addToInventory(all.get(i * 11).id);
        }
        main.onClickTop12(null);
        Hub.idle(100);
        assertEquals(12, packPanel().getChildCount());
        assertEquals(main.getString(R.string.top12) + ": " + cards.getTop12Players().price + " " + main.getString(R.string.points),
                Hub.text(main, R.id.pack_info_score));
    }

    @Test
    public void collectionBookTogglesOwnedCardsAndLatestCardsListsTheNewest() {
        start();
        List<Card> all = cards.getCardDao().getList();
        cards.addToInventory(all.get(0).id);
        cards.addToInventory(all.get(all.size() - 1).id);
        main.onClickCollectionBook(null);
        Hub.idle(100);
        // The book lists every card, and the toggle hides the two owned ones (the first and last
        // in the list), then shows them again.
        assertEquals(all.size(), gridCount());
        click(R.id.all_cards);
        assertEquals("owned cards hidden", all.size() - 2, gridCount());
        click(R.id.all_cards);
        assertEquals(all.size(), gridCount());

        main.onClickLatestCards(null);
        Hub.idle(100);
        int latest = 0;
        for (Card card : all) {
            // Latest cards are exactly those whose id is at least FIRST_LATEST_CARD_ID, and the
            // test needs at least one.
            if (card.id >= MainActivity.FIRST_LATEST_CARD_ID) {
                latest++;
            }
        }
        assertTrue(latest > 0);
        assertEquals(latest, gridCount());
        main.onBackPressed();
        Hub.idle(100);
        // Back from the latest cards leads to the draft menu, compared by simple class name.
        assertEquals("DraftMenuFragment", main.currentFragment.getClass().getSimpleName());
    }

    @Test
    public void multiSellSellsOneBracketButKeepsFavourites() {
        start();
        List<Card> all = cards.getCardDao().getList();
        for (Card card : all.subList(0, 30)) {
            cards.addToInventory(card.id);
        }
        InventoryCard favourite = null;
        // The last bronze entry in inventory order becomes the favourite; this needs at least one
        // card below 65 among the first 30, or updateFavorities gets null.
        for (InventoryCard card : cards.getInventoryList()) {
            if (card.card.overall < 65) {
                favourite = card;
            }
        }
        cards.updateFavorities(favourite, true);
        // The bronze bracket covers overall 0 to 64. Because the favourite must survive while the
        // count drops by exactly this list's size, the list is expected to leave the favourite
        // out.
        List<InventoryCard> bronze = cards.getInventoryList(null, null, new HashSet<Integer>(), 0, 64, true, true);
        assertFalse(bronze.isEmpty());
        long value = cards.getCardsPrice(bronze);
        int owned = cards.getPlayersCount();
        long coins = state.getCoins();

        main.onClickMultiSell(null);
        Hub.idle(100);
        assertEquals(main.getString(R.string.multi_sell_bracket, main.getString(R.string.bronze), bronze.size(),
                com.solvenix.dogefut18.utils.ActivityUtils.formatPrice(value)), ((Button) view(R.id.multi_sell_bronze)).getText().toString());
        click(R.id.multi_sell_bronze);
        assertEquals(coins + value, state.getCoins());
        assertEquals(owned - bronze.size(), cards.getPlayersCount());
        assertTrue(cards.itemExists(favourite.inventoryId));
        // After selling, the bronze button is disabled since nothing sellable remains in that
        // bracket.
        assertFalse(view(R.id.multi_sell_bronze).isEnabled());
    }

    @Test
    public void recordsShowTheScoresAndOpenTheLeaderboards() {
        start();
        state.increaseOpenedPackCount();
        main.onClickRecords(null);
        Hub.idle(100);
        // One increment before opening the screen makes the opened-packs record read 1.
        assertEquals(main.getString(R.string.opened_packs, 1), Hub.text(main, R.id.record_opened_packs));
        click(R.id.leaderboard_best_pack_button);
        assertEquals(main.getString(R.string.leaderboard_best_pack),
                shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
        click(R.id.leaderboard_best_draft_button);
        assertEquals(main.getString(R.string.leaderboard_best_draft),
                shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> unlocked() throws Exception {
        // Reads the private "unlocked" field from the runtime class of Games.Achievements; the set
        // is shared by the whole process, so tests clear it before counting.
        Field field = Games.Achievements.getClass().getDeclaredField("unlocked");
        field.setAccessible(true);
        return (Set<String>) field.get(Games.Achievements);
    }

    @Test
    public void packCountAchievementsUnlockAfterMoreThanFiftyPacks() throws Exception {
        start();
        unlocked().clear();
        // Worked trace: 49 increments plus one opened pack make 50, which does not unlock
        // good_start; the next pack makes 51 and unlocks it, while good_job stays locked.
        for (int i = 0; i < 49; i++) {
            state.increaseOpenedPackCount();
        }
        main.setCase(main.getAppManager().getCaseService().getCaseByCode("st"));
        main.gotoOpenPack(null);
        openPackOnScreen();
        assertFalse("50 packs are not enough", unlocked().contains(main.getString(R.string.achievement_good_start)));

        main.gotoOpenPack(null);
        openPackOnScreen();
        assertEquals(51, state.getOpenedPackCount());
        assertTrue(unlocked().contains(main.getString(R.string.achievement_good_start)));
        assertFalse(unlocked().contains(main.getString(R.string.achievement_good_job)));
    }
}
