/*
 * Builds a grid of inventory cards the user can select, and keeps the selection in a list owned by
 * the connector, not by this class. showItemSelection fetches the filtered cards from CardService,
 * wraps each in a CardInfo and binds them to items_grid. A tap toggles that card in the
 * connector's list and redraws the grid, whose cells read the same list to decide their highlight.
 * Because the list is read again on every bind and tap, a new selector built over the same
 * connector shows the earlier choice.
 */
package com.solvenix.dogefut18.trades;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.League;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Card picker shown in the screen's items_grid: lists the inventory cards that pass the filters
 * and toggles a tapped card in the connector's list, at most maxItems cards. The screen confirms
 * the choice itself (addSelectedSkins).
 */
public class ItemSelector {

    /**
     * Supplies the live selection list, which must be mutable since toggle adds to it and removes
     * from it. It is fetched again on every lookup, so the caller may replace the list between
     * calls and the selector follows it.
     */
    public interface ItemSelectorConnector {
        List<InventoryCard> getTradeItems();
    }

    /**
     * Background of selected cells; unselected cells are set to transparent.
     */
    private static final int SELECTED_COLOR = Color.rgb(46, 160, 67);

    private final ItemSelectorConnector connector;
    private final Activity activity;
    private final ViewGroup container;
    private final LayoutInflater inflater;
    private final String positionFilter;
    private final League leagueFilter;
    private final int maxItems;
    private final Set<Integer> exceptInventoryIds;
    private final Integer min;
    private final Integer max;
    private final boolean isExtraTrade;

    /**
     * isExtraTrade leaves out the cards that are on the market.
     */
    public ItemSelector(ItemSelectorConnector connector, Activity activity, ViewGroup container,
                        LayoutInflater inflater, String positionFilter, League leagueFilter, int maxItems,
                        Set<Integer> exceptInventoryIds, Integer min, Integer max, boolean isExtraTrade) {
        this.connector = connector;
        this.activity = activity;
        this.container = container;
        this.inflater = inflater;
        this.positionFilter = positionFilter;
        this.leagueFilter = leagueFilter;
        this.maxItems = maxItems;
        this.exceptInventoryIds = exceptInventoryIds;
        this.min = min;
        this.max = max;
        this.isExtraTrade = isExtraTrade;
    }

    public void showItemSelection() {
        final CardService cardService = ((OpenPackApplication) activity.getApplication()).getAppManager().getCardService();
        List<InventoryCard> inventoryCards = cardService.getInventoryList(positionFilter, leagueFilter,
                exceptInventoryIds, min, max, isExtraTrade, false);

        final List<CardInfo> cardInfos = new ArrayList<>();
        for (InventoryCard inventoryCard : inventoryCards) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = inventoryCard.card;
            cardInfo.inventoryCard = inventoryCard;
            cardInfos.add(cardInfo);
        }

        final CardAdapter adapter = new CardAdapter(cardInfos, activity, inflater, cardService) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Selection is checked against the connector's list by inventory id on every bind,
                // because cells are recycled and the objects in that list need not be the
                // instances held in cardInfos.
                boolean selected = indexOf(cardInfos.get(position).inventoryCard) >= 0;
                view.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
                // The card fills the cell, so a chosen card is drawn smaller, framed by the colour.
                int frame = selected ? (int) (6 * activity.getResources().getDisplayMetrics().density) : 0;
                // Both branches set padding and background, so a recycled cell that was selected
                // loses its frame; at density 2.0 the frame is 12 px on each side, and 0 when the
                // card is not selected.
                view.setPadding(frame, frame, frame, frame);
                return view;
            }
        };

        GridView gridView = container.findViewById(R.id.items_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged rebinds every visible cell, so each highlight matches the
                // list after the toggle.
                toggle(cardInfos.get(position).inventoryCard);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Linear search of the connector's list comparing inventoryId, not references, returning the
     * position or -1, so a fresh object for an already chosen inventory entry still counts as
     * chosen.
     */
    private int indexOf(InventoryCard inventoryCard) {
        List<InventoryCard> items = connector.getTradeItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).inventoryId == inventoryCard.inventoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tapping a listed card removes it; tapping any other adds it only while fewer than maxItems
     * are chosen. With maxItems 5 and five chosen, a tap on a sixth card changes nothing and shows
     * no message, while a tap on a chosen card drops the count to four.
     */
    private void toggle(InventoryCard inventoryCard) {
        List<InventoryCard> items = connector.getTradeItems();
        int index = indexOf(inventoryCard);
        if (index >= 0) {
            items.remove(index);
        } else if (items.size() < maxItems) {
            items.add(inventoryCard);
        }
    }
}
