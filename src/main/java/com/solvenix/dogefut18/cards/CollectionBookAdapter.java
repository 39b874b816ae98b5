/*
 * Supplies grid cells for a list of CardInfo entries. Each card is drawn through
 * CardAdapter.initCardViews with its favourite and on-sale flags from the entry and its true-name
 * flag from the card service. Entries whose isNew is false are dimmed to 30% opacity. getCount
 * follows the list's size.
 */
package com.solvenix.dogefut18.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class CollectionBookAdapter extends BaseAdapter {

    private Activity activity;
    private List<CardInfo> playersInfo;
    private LayoutInflater inflater;
    /**
     * Used per cell to ask whether the card's player has a true name, and passed on to the card
     * drawing code.
     */
    private CardService cardService;

    public CollectionBookAdapter(List<CardInfo> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return playersInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup gridItem;
        // Reuses the cell the grid offers when there is one; otherwise it inflates a new cell
        // without attaching it to the parent.
        if (convertView == null) {
            gridItem = (ViewGroup) inflater.inflate(
                    R.layout.grid_view_card_elem, parent, false);
        } else {
            gridItem = (ViewGroup) convertView;
        }
        // A fresh ActivityUtils is built for every cell drawn.
        ActivityUtils activityUtils = new ActivityUtils(activity);

        CardInfo cardInfo = this.playersInfo.get(position);
        Card card = cardInfo.card;
        CardAdapter.initCardViews(gridItem, activityUtils, card, cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(card.playerId), 0, cardService);
        // Opacity is set on both branches because a recycled cell keeps the alpha of the entry it
        // showed before.
        if(!cardInfo.isNew) {
            gridItem.setAlpha(0.3f);
        } else {
            gridItem.setAlpha(1f);
        }

        return gridItem;
    }
}
