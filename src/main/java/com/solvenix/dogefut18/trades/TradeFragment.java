/*
 * Drives the trade screen by switching between two views in one layout: the main screen with both
 * offers and the status text, and the card selection grid. The offers and filters live in
 * MainActivity (tradeItems, tradeItemsSecondTrader, tradeFilters), so they outlast this fragment,
 * which only reads and redraws them. Proposal, accept and reject taps go to TradeManager.
 * TradeManager calls back through onTradeUpdate and secondTraderDisconnectedFromRoom to update the
 * status text and grids.
 */
package com.solvenix.dogefut18.trades;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.PopupCreator;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Trade screen: my offered cards (tradeItems, picked with ItemSelector) and the cards the second
 * trader offers (tradeItemsSecondTrader). The buttons are bound in the layout to MainActivity's
 * forwarders; TradeManager carries the proposals.
 */
public class TradeFragment extends Fragment {

    public static final int MAX_TRADE_ITEMS = 5;

    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;
    private MainActivity mainActivity;
    private PopupCreator popupCreator;

    private View itemSelectionView;
    private View mainScreen;
    private TextView statusView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.trade_layout, container, false);
        mainActivity = (MainActivity) getActivity();

        popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(), null, mainView);
        itemSelectionView = mainView.findViewById(R.id.screen_item_selection);
        mainScreen = mainView.findViewById(R.id.main_screen);
        statusView = mainView.findViewById(R.id.trade_status_text);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only on a first creation; on a restored state neither the filter callbacks
        // nor the starting screen are set here.
        if (savedInstanceState == null) {
            setupFilters();
            showTradeScreen();
        }
    }

    private void setupFilters() {
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String filter) {
                // Filter changes are stored in MainActivity.tradeFilters before the redraw, since
                // refreshGrid reads them from there.
                mainActivity.tradeFilters.positionFilter = filter;
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League leagueFilter, Club clubFilter) {
                mainActivity.tradeFilters.leagueFilter = leagueFilter;
                mainActivity.tradeFilters.clubFilter = clubFilter;
                refreshGrid();
            }
        });
    }

    public void showItemSelection() {
        itemSelectionView.setVisibility(View.VISIBLE);
        mainScreen.setVisibility(View.GONE);
        refreshGrid();
    }

    private void refreshGrid() {
        // The filter popups are redrawn from the stored filters so they show the same choice as
        // the grid.
        popupCreator.refreshLeague(mainActivity.tradeFilters.leagueFilter, mainActivity.tradeFilters.clubFilter);
        popupCreator.refreshPosition(mainActivity.tradeFilters.positionFilter);

        // A new ItemSelector is built on every refresh with the current filters. Its connector
        // reads mainActivity.tradeItems at call time, so it follows the list that showTradeScreen
        // replaces. The empty set leaves no card out by id, min and max are null, and true leaves
        // out the cards on the market.
        new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return mainActivity.tradeItems;
            }
        }, mainActivity, mainView, inflater, mainActivity.tradeFilters.positionFilter,
                mainActivity.tradeFilters.leagueFilter, MAX_TRADE_ITEMS, new HashSet<Integer>(),
                null, null, true).showItemSelection();
    }

    /**
     * Drops offered cards that left the inventory, then shows both offers.
     */
    public void showTradeScreen() {
        itemSelectionView.setVisibility(View.GONE);
        mainScreen.setVisibility(View.VISIBLE);

        // A new list is built rather than removing in place; a picked card that has since left the
        // inventory drops out of the offer here.
        List<InventoryCard> items = new ArrayList<>();
        for (InventoryCard item : mainActivity.tradeItems) {
            if (mainActivity.getAppManager().getCardService().itemExists(item.inventoryId)) {
                items.add(item);
            }
        }
        mainActivity.tradeItems = items;

        fillGrid(R.id.my_trade_items, mainActivity.tradeItems);
        fillGrid(R.id.second_trader_items, mainActivity.tradeItemsSecondTrader);
    }

    private void fillGrid(int gridId, List<InventoryCard> items) {
        // Only card is set, not inventoryCard, so these cells have no link to an inventory entry;
        // the second trader's cards have none on this device anyway.
        List<CardInfo> cardInfos = new ArrayList<>();
        for (InventoryCard item : items) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = item.card;
            cardInfos.add(cardInfo);
        }
        GridView gridView = mainView.findViewById(gridId);
        gridView.setAdapter(new CardAdapter(cardInfos, mainActivity, inflater,
                mainActivity.getAppManager().getCardService()));
    }

    public void sendProposal() {
        // TradeManager copies the list, so cards picked after this call are not in the proposal
        // until it is sent again.
        mainActivity.getTradeManager().sendProposal(mainActivity.tradeItems);
        statusView.setText(R.string.trade_proposal_sent);
    }

    public void acceptTradeProposal() {
        if (mainActivity.getTradeManager().acceptProposal()) {
            // Accepting after the second trader finishes the trade and clears its proposals.
            statusView.setText(mainActivity.getTradeManager().hasReceivedProposal()
                    ? R.string.trade_waiting_for_second_trader : R.string.trade_finished);
        } else {
            // acceptProposal returns false when no proposal has been received or none has been
            // sent; the trade state is then left unchanged.
            Toast.makeText(mainActivity, R.string.trade_send_proposal_first, Toast.LENGTH_SHORT).show();
        }
    }

    public void rejectTradeProposal() {
        // Without a received proposal the tap does nothing, not even a status change.
        if (mainActivity.getTradeManager().hasReceivedProposal()) {
            mainActivity.getTradeManager().rejectProposal();
            statusView.setText(R.string.trade_proposal_rejected_by_me);
            // showTradeScreen redraws the second trader's grid from the list rejectProposal has
            // just emptied.
            showTradeScreen();
        }
    }

    /**
     * Called by TradeManager when a proposal, an acceptance, a rejection or the finished trade
     * arrives.
     */
    public void onTradeUpdate(int messageResId) {
        statusView.setText(messageResId);
        // Grids are redrawn only while the main screen is up, because showTradeScreen would hide
        // the selection grid while the user is picking.
        if (mainScreen.getVisibility() == View.VISIBLE) {
            showTradeScreen();
        }
    }

    public void secondTraderDisconnectedFromRoom() {
        statusView.setText(R.string.second_trader_left);
        // The three trade buttons are disabled; the status text set above tells why.
        mainView.findViewById(R.id.send_proposal_button).setEnabled(false);
        mainView.findViewById(R.id.accept_proposal_button).setEnabled(false);
        mainView.findViewById(R.id.reject_proposal_button).setEnabled(false);
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
