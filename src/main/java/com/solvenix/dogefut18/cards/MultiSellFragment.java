/*
 * Queries the inventory for each of four overall ranges, labels one button per range with the card
 * count and total price, and disables empty ones. A click removes every card the query returned
 * for that range, credits their summed price, then re-queries so the labels show what remains.
 */
package com.solvenix.dogefut18.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.HashSet;
import java.util.List;

/**
 * Quick-sells every card of one bracket at once: bronze, silver, gold or in-form. Favourites and
 * cards on the market are never sold.
 */
public class MultiSellFragment extends Fragment {

    /**
     * Overall ranges as CardService.getInventoryList reads them: 0..0 selects the in-forms, and
     * 75..99 only gold cards.
     */
    private static final int[][] BRACKETS = {{0, 64}, {65, 74}, {75, 99}, {0, 0}};
    /**
     * Index i of both arrays matches BRACKETS[i], so reordering one means reordering all three.
     */
    private static final int[] BUTTON_IDS = {R.id.multi_sell_bronze, R.id.multi_sell_silver, R.id.multi_sell_gold, R.id.multi_sell_inform};
    private static final int[] LABEL_IDS = {R.string.bronze, R.string.silver, R.string.gold, R.string.inform};

    private ViewGroup mainView;
    private MainActivity mainActivity;
    private CardService cardService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.multi_sell_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        cardService = mainActivity.getAppManager().getCardService();

        for (int i = 0; i < BRACKETS.length; i++) {
            // A final copy, so each listener keeps its own bracket index rather than the loop
            // variable.
            final int bracket = i;
            mainView.findViewById(BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sell(bracket);
                }
            });
        }
        refreshButtons();
        return mainView;
    }

    private List<InventoryCard> getCards(int bracket) {
        // Runs a fresh query on each call, so buttons and sales always use the current inventory.
        return cardService.getInventoryList(null, null, new HashSet<Integer>(), BRACKETS[bracket][0], BRACKETS[bracket][1], true, true);
    }

    private void refreshButtons() {
        for (int i = 0; i < BRACKETS.length; i++) {
            List<InventoryCard> cards = getCards(i);
            Button button = (Button) mainView.findViewById(BUTTON_IDS[i]);
            button.setText(getString(R.string.multi_sell_bracket, getString(LABEL_IDS[i]), cards.size(),
                    ActivityUtils.formatPrice(cardService.getCardsPrice(cards))));
            // A bracket with no cards gets a disabled button and cannot be sold.
            button.setEnabled(!cards.isEmpty());
        }
    }

    private void sell(int bracket) {
        List<InventoryCard> cards = getCards(bracket);
        // Priced before removal, while the list still holds every card being sold.
        long amount = cardService.getCardsPrice(cards);
        for (InventoryCard inventoryCard : cards) {
            cardService.removeFromInventory(inventoryCard);
        }
        // Coins are added after every card has been removed, then the toolbar total is updated.
        mainActivity.getStateService().addCoins(amount);
        mainActivity.updateCoinsMenuItem();
        // Re-queries all brackets, so the sold bracket now shows zero cards and is disabled.
        refreshButtons();
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
