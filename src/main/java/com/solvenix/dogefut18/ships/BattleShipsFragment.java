/*
 * Lets the player pick up to three inventory cards for a battleship match, shows them in three
 * slots with remove crosses, and adds up their overall ratings. Once that sum reaches 250, the
 * main button stores a squad of the chosen cards and opens the squad builder; until then it opens
 * the card picker. The chosen cards and the picker filters live on MainActivity (battleShipItems,
 * shipsFilters), not in the fragment. Setup waits for the first layout pass, then wires filters
 * and listeners and draws the slots with their measured sizes.
 */
package com.solvenix.dogefut18.ships;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.PopupCreator;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.sbc.SquadBuilderChallange;
import com.solvenix.dogefut18.trades.ItemSelector;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BattleShipsFragment extends Fragment {

    /**
     * Number of card slots; viewsIds and closesIds are indexed up to this count, so both must hold
     * this many entries.
     */
    public static final int MAX_SHIPS_ITEMS = 3;
    public static final String BATTLESHIP_FORMATION = "4-3-3";
    /**
     * Minimum total overall of the selected cards. For example, 85+84+82 = 251 passes, while
     * 85+84+80 = 249 does not.
     */
    private static final int OVERALL_SUM = 250;

    /**
     * Parallel arrays: entry i is slot i's card container and its remove cross.
     */
    private static final int[] viewsIds = new int[]{R.id.card1, R.id.card2, R.id.card3};
    private static final int[] closesIds = new int[]{R.id.cross1, R.id.cross2, R.id.cross3};

    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;

    private View itemSelectionView;
    private View mainScreen;

    private AppManager appManager;
    private MainActivity mainActivity;

    private PopupCreator popupCreator;
    private TextView overallInfoView;

    /**
     * Written only by showMainScreen. The button click reads it to choose between opening the
     * squad builder and opening the picker.
     */
    private boolean overallSumOk = false;
    private Button chooseCardsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.battleship_choose_cards, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();

        // The filter popups are built from all league ids known to the league DAO.
        popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(), null, container);
        itemSelectionView = mainView.findViewById(R.id.screen_item_selection);
        mainScreen = mainView.findViewById(R.id.main_screen);

        overallInfoView = mainView.findViewById(R.id.overall_sum_text_view);
        chooseCardsButton = mainView.findViewById(R.id.button_choose_cards);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only when there is no saved state.
        if (savedInstanceState == null) {
            ViewTreeObserver vto = mainView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so setup runs once rather than on every later layout pass.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    setupFilters();
                    // initViews wires the listeners, then showMainScreen draws the slots now that
                    // they have a width and height.
                    initViews();
                    showMainScreen();
                }
            });
        }
    }

    private void setupFilters() {
        // Each filter change is stored on the activity's shipsFilters, then the picker grid is
        // rebuilt with it.
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String filter) {
                mainActivity.shipsFilters.positionFilter = filter;
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League leagueFilter, Club clubFilter) {
                mainActivity.shipsFilters.leagueFilter = leagueFilter;
                mainActivity.shipsFilters.clubFilter = clubFilter;
                refreshGrid();
            }
        });
    }

    public void initViews() {
        for (int i = 0; i < MAX_SHIPS_ITEMS; i++) {
            final int index = i;
            // Looked up through container, which holds the inflated layout once the fragment's
            // view is attached.
            container.findViewById(closesIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard covers a cross tapped on an empty slot. Removing an item shifts
                    // later items one slot left, and the redraw shows that.
                    if (mainActivity.battleShipItems.size() > index) {
                        mainActivity.battleShipItems.remove(index);
                        showMainScreen();
                    }
                }
            });
        }

        chooseCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag was set by the last showMainScreen call, not by recounting here.
                if (overallSumOk) {
                    SquadBuilderChallange challengeToSolve = new SquadBuilderChallange();
                    challengeToSolve.formation = BATTLESHIP_FORMATION;
                    challengeToSolve.battleShip = true;
                    challengeToSolve.code = "statki";

                    List<Integer> cardIds = new ArrayList<>();

                    // Takes the first three selected items by position.
                    for (int i = 0; i < MAX_SHIPS_ITEMS; i++) {
                        cardIds.add(mainActivity.battleShipItems.get(i).inventoryId);
                    }
                    // Pads the remaining positions up to Battleships.FIELDS_COUNT with 0, so the
                    // saved list has FIELDS_COUNT ids with the chosen cards first.
                    for (int i = MAX_SHIPS_ITEMS; i < Battleships.FIELDS_COUNT; i++) {
                        cardIds.add(0);
                    }

                    // The squad is stored under the challenge code before the builder opens with
                    // that same challenge.
                    appManager.getStateService().setMySquad(challengeToSolve.code, cardIds);
                    mainActivity.gotoSquadBuilder(challengeToSolve);
                } else {
                    showItemSelection();
                }
            }
        });

    }

    public void showItemSelection() {
        itemSelectionView.setVisibility(View.VISIBLE);
        mainScreen.setVisibility(View.GONE);
        refreshGrid();
    }

    public void showMainScreen() {
        itemSelectionView.setVisibility(View.GONE);
        mainScreen.setVisibility(View.VISIBLE);

        // Keeps only items whose inventory id the card service still reports as existing. The
        // activity's list is then replaced, so the slots and the sum ignore cards that are gone.
        List<InventoryCard> newBattleShipsItems = new ArrayList<>();

        for (InventoryCard inventoryCard : mainActivity.battleShipItems) {
            if (appManager.getCardService().itemExists(inventoryCard.inventoryId)) {
                newBattleShipsItems.add(inventoryCard);
            }
        }
        mainActivity.battleShipItems = newBattleShipsItems;

        int overallSum = 0;

        for (int i = 0; i < MAX_SHIPS_ITEMS; i++) {
            View closeView = container.findViewById(closesIds[i]);
            ViewGroup cardView = container.findViewById(viewsIds[i]);
            // Cleared on every redraw so that repeated calls don't stack card views.
            cardView.removeAllViews();
            if (newBattleShipsItems.size() > i) {
                InventoryCard inventoryCard = newBattleShipsItems.get(i);
                closeView.setVisibility(View.VISIBLE);

                CardGridFiller.showInView(mainActivity.getAppManager().getCardService(),
                        this, cardView, inventoryCard.card, cardView.getWidth(), cardView.getHeight());
                // A filled slot drops its placeholder background; an empty slot gets the gold
                // placeholder instead.
                cardView.setBackgroundResource(0);
                overallSum += inventoryCard.card.overall;
            } else {
                closeView.setVisibility(View.GONE);
                cardView.setBackgroundResource(R.drawable.half_rare_gold);
            }
        }
        // The text shows the target (250) and the current sum.
        overallInfoView.setText(mainActivity.getString(R.string.overall_sum_info, OVERALL_SUM, overallSum));
        // A sum of exactly 250 counts as reaching the target.
        if (overallSum >= OVERALL_SUM) {
            overallSumOk = true;
            overallInfoView.setTextColor(Color.GREEN);
            chooseCardsButton.setText(R.string.choose_positions);
        } else {
            overallSumOk = false;
            overallInfoView.setTextColor(Color.RED);
            chooseCardsButton.setText(R.string.choose_cards);
        }
    }

    /**
     * Syncs the popup labels with the stored filters, then opens a new ItemSelector. It reads
     * battleShipItems as its item source and gets MAX_SHIPS_ITEMS as its limit.
     */
    private void refreshGrid() {
        popupCreator.refreshLeague(mainActivity.shipsFilters.leagueFilter, mainActivity.shipsFilters.clubFilter);
        popupCreator.refreshPosition(mainActivity.shipsFilters.positionFilter);

        new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return mainActivity.battleShipItems;
            }
        }, mainActivity, container, inflater, mainActivity.shipsFilters.positionFilter,
                mainActivity.shipsFilters.leagueFilter,
                MAX_SHIPS_ITEMS,
                new HashSet<>(),
                null, null, false).showItemSelection();
    }

    @Override
    public void onStop() {
        // Drawables in the layout are unbound before the superclass stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
