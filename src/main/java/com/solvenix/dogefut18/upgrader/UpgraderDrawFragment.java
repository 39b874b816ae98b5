/*
 * Runs one upgrade gamble on the card staked in MainActivity.upgraderItem. onCreateView inflates
 * the layout and fetches the activity and card service. onViewCreated checks that the stake still
 * exists, picks a target with drawTarget, works out the win chance and wires the draw button. A
 * one-shot layout listener then fills both card slots once they have a size. draw uses up the
 * stake, rolls against chance with the activity's shared Random and shows the outcome with an
 * animation.
 */
package com.solvenix.dogefut18.upgrader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.PriceDao;
import com.solvenix.dogefut18.scratches.ScratchesFragment;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Upgrade draw for MainActivity.upgraderItem: a random target card worth two to four times as much
 * is drawn, with a chance of card price / target price. The staked card is used up either way;
 * on success the target card is added.
 */
public class UpgraderDrawFragment extends Fragment {

    /**
     * Target bounds as multiples of the staked card's price, both inclusive. Since chance is price
     * over target price, a positive price gives chances from 1/MAX_RATIO to 1/MIN_RATIO, that is
     * 25% to 50%.
     */
    static final int MIN_RATIO = 2;
    static final int MAX_RATIO = 4;

    private ViewGroup mainView;
    private MainActivity mainActivity;
    private CardService cardService;
    private InventoryCard item;
    private Card target;
    /**
     * Set only when a target exists, and draw is wired only in that case, so draw never reads an
     * unset chance.
     */
    private double chance;
    private TextView infoView;
    private Button drawButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.upgrader_draw_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        cardService = mainActivity.getAppManager().getCardService();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoView = mainView.findViewById(R.id.upgrader_info);
        drawButton = mainView.findViewById(R.id.upgrader_draw_button);
        item = mainActivity.upgraderItem;
        // Goes back to the upgrader screen when there is no stake or the stake has left the
        // inventory, for instance after draw has cleared upgraderItem and this view is built
        // again.
        if (item == null || !cardService.itemExists(item.inventoryId)) {
            mainActivity.gotoCardUpgrader();
            return;
        }
        PriceDao priceDao = mainActivity.getAppManager().getPriceDao();
        int price = priceDao.getCardPrice(item.card);
        target = drawTarget(mainActivity.getAppManager().getCardDao().getList(), priceDao, price);
        if (target == null) {
            infoView.setText(R.string.upgrader_no_target);
            drawButton.setEnabled(false);
        } else {
            // Double division, so price 100 against a target of 250 gives 0.4, which Locale.US
            // formats as 40.0%.
            chance = (double) price / priceDao.getCardPrice(target);
            infoView.setText(mainActivity.getString(R.string.upgrader_chance,
                    String.format(Locale.US, "%.1f%%", chance * 100)));
            drawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    draw();
                }
            });
        }
        // The card slots have zero width and height until the first layout pass, so filling them
        // waits for it.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the slots are filled on the first layout only, not on every
                // later one.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                showCard(R.id.upgrader_from_card, item.card);
                if (target != null) {
                    showCard(R.id.upgrader_to_card, target);
                }
            }
        });
    }

    /**
     * A random card priced from MIN_RATIO to MAX_RATIO times the given price, or null when there
     * is none.
     */
    Card drawTarget(List<Card> cards, PriceDao priceDao, int price) {
        List<Card> candidates = new ArrayList<>();
        for (Card card : cards) {
            int cardPrice = priceDao.getCardPrice(card);
            // Widening to long keeps price * MAX_RATIO from overflowing int for large prices; with
            // price 100 the accepted range is 200 to 400.
            if (cardPrice >= (long) price * MIN_RATIO && cardPrice <= (long) price * MAX_RATIO) {
                candidates.add(card);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // Uniform pick among the candidates, using the activity's shared Random.
        return candidates.get(mainActivity.rand.nextInt(candidates.size()));
    }

    private void showCard(int viewId, Card card) {
        ViewGroup cardView = mainView.findViewById(viewId);
        cardView.removeAllViews();
        // The slot is emptied first so a repeated fill does not stack a second card, and the
        // slot's measured size is passed on.
        CardGridFiller.showInView(cardService, this, cardView, card, cardView.getWidth(), cardView.getHeight());
    }

    private void draw() {
        // Disabled before anything else so a second tap cannot spend the stake twice.
        drawButton.setEnabled(false);
        // The stake is removed before the roll, whatever its result, and upgraderItem is cleared
        // so this screen cannot be rebuilt for the same card.
        cardService.removeFromInventory(item.inventoryId);
        mainActivity.upgraderItem = null;
        View resultView;
        // nextDouble is in [0, 1), so with chance 0.4 only values below 0.4 win, which is 40% of
        // draws.
        if (mainActivity.rand.nextDouble() < chance) {
            cardService.addToInventory(target);
            infoView.setText(R.string.upgrader_success);
            resultView = mainView.findViewById(R.id.upgrader_to_card);
        } else {
            infoView.setText(R.string.upgrader_failed);
            resultView = mainView.findViewById(R.id.upgrader_from_card);
            // On a loss the staked card is dimmed to show that it is gone.
            resultView.setAlpha(0.4f);
        }
        ScratchesFragment.createTadaAnimatorSetAndStart(resultView);
    }

    @Override
    public void onStop() {
        // Releases background drawables and empties the view tree before the fragment stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
