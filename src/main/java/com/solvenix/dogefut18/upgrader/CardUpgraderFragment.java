/*
 * Lets the user pick one inventory card for the upgrader and shows it on the main screen before
 * going on to the draw. The choice and the filters live in MainActivity (upgraderItem,
 * upgraderFilters), so they outlast the fragment. The grid sets upgraderItem on a tap and
 * showMainScreen draws it. showMainScreen needs the card slot to be measured, so on a first
 * creation it runs after the first layout pass.
 */
package com.solvenix.dogefut18.upgrader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.PopupCreator;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Card upgrader: choose one card of the inventory (MainActivity.upgraderItem, filtered with
 * upgraderFilters), then go to the draw that may upgrade it.
 */
public class CardUpgraderFragment extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup mainView;
    private MainActivity mainActivity;
    private CardService cardService;
    private PopupCreator popupCreator;
    private View itemSelectionView;
    private View mainScreen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.card_upgrader_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        cardService = mainActivity.getAppManager().getCardService();
        popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(), null, mainView);
        itemSelectionView = mainView.findViewById(R.id.screen_item_selection);
        mainScreen = mainView.findViewById(R.id.main_screen);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Buttons, filters and the first draw are set only on a first creation; on a restored
        // state none of them are set here.
        if (savedInstanceState == null) {
            setupFilters();
            mainView.findViewById(R.id.upgrader_choose_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemSelection();
                }
            });
            mainView.findViewById(R.id.upgrader_upgrade_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a chosen card the button only shows a hint; the chosen card is not
                    // checked against the inventory again here.
                    if (mainActivity.upgraderItem == null) {
                        Toast.makeText(mainActivity, R.string.upgrader_choose_card, Toast.LENGTH_SHORT).show();
                    } else {
                        mainActivity.gotoUpgraderDraw();
                    }
                }
            });
            // The chosen card is drawn at the size of its slot, known after the first layout.
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed at once, because a global layout event fires on
                    // every layout pass and showMainScreen would otherwise redraw the card each
                    // time.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    showMainScreen();
                }
            });
        }
    }

    private void setupFilters() {
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String filter) {
                // Filters go into MainActivity.upgraderFilters first, since refreshGrid reads them
                // from there.
                mainActivity.upgraderFilters.positionFilter = filter;
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League leagueFilter, Club clubFilter) {
                mainActivity.upgraderFilters.leagueFilter = leagueFilter;
                mainActivity.upgraderFilters.clubFilter = clubFilter;
                refreshGrid();
            }
        });
    }

    public void showItemSelection() {
        itemSelectionView.setVisibility(View.VISIBLE);
        mainScreen.setVisibility(View.GONE);
        refreshGrid();
    }

    /**
     * Cards on the market are left out: the upgrade uses the card up.
     */
    private void refreshGrid() {
        // The filter popups are redrawn from the stored filters so they match the grid.
        popupCreator.refreshLeague(mainActivity.upgraderFilters.leagueFilter, mainActivity.upgraderFilters.clubFilter);
        popupCreator.refreshPosition(mainActivity.upgraderFilters.positionFilter);

        // The empty set keeps every card by id, min and max are null, and the true argument is the
        // one that drops market cards.
        List<InventoryCard> inventoryCards = cardService.getInventoryList(mainActivity.upgraderFilters.positionFilter,
                mainActivity.upgraderFilters.leagueFilter, new HashSet<Integer>(), null, null, true, false);
        final List<CardInfo> cardInfos = new ArrayList<>();
        for (InventoryCard inventoryCard : inventoryCards) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = inventoryCard.card;
            cardInfo.inventoryCard = inventoryCard;
            cardInfos.add(cardInfo);
        }
        GridView gridView = mainView.findViewById(R.id.items_grid);
        gridView.setAdapter(new CardAdapter(cardInfos, mainActivity, inflater, cardService));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap picks that card and returns to the main screen at once; only one card is
                // held, and a later tap replaces it.
                mainActivity.upgraderItem = cardInfos.get(position).inventoryCard;
                showMainScreen();
            }
        });
    }

    public void showMainScreen() {
        itemSelectionView.setVisibility(View.GONE);
        mainScreen.setVisibility(View.VISIBLE);

        // A chosen card that has left the inventory since it was picked, for example because an
        // upgrade used it up, is dropped so the slot shows empty.
        if (mainActivity.upgraderItem != null && !cardService.itemExists(mainActivity.upgraderItem.inventoryId)) {
            mainActivity.upgraderItem = null;
        }
        ViewGroup cardView = mainView.findViewById(R.id.upgrader_card);
        // Clearing first keeps repeated calls from stacking card views in the slot.
        cardView.removeAllViews();
        if (mainActivity.upgraderItem != null) {
            // The placeholder background is removed while a card is drawn, and set back to
            // half_rare_gold when no card is chosen.
            cardView.setBackgroundResource(0);
            // The slot's current size is passed, which is why the first call waits for layout;
            // before it, both values would be 0.
            CardGridFiller.showInView(cardService, this, cardView, mainActivity.upgraderItem.card,
                    cardView.getWidth(), cardView.getHeight());
        } else {
            cardView.setBackgroundResource(R.drawable.half_rare_gold);
        }
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
