/*
 * Shows one squad-builder card image per CardType in a grid. Cells come from
 * grid_view_card_type_squad_elem and carry only an image. The file name is derived from the type
 * alone through the static Card.getCardFileName.
 */
package com.solvenix.dogefut18.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class CardTypeSquadAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Holds CardType values despite the field name, and getView indexes it by position.
     */
    private List<CardType> cardTypeInfos;
    private LayoutInflater inflater;

    public CardTypeSquadAdapter(List<CardType> cardTypeInfos, Activity activity, LayoutInflater inflater) {
        this.cardTypeInfos = cardTypeInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return cardTypeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for all rows, so selection code must map the position back to
        // cardTypeInfos.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cellView;
        // Reuses convertView when the grid supplies one, and the cast assumes the layout root is a
        // ViewGroup.
        if (convertView == null) {
            cellView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_squad_elem, parent, false);
        } else {
            cellView = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        CardType cardType = cardTypeInfos.get(position);
        ImageView imageView = cellView.findViewById(R.id.card_type);
        // No Card instance exists here, so the static overload builds the file name from the type,
        // and the result loads as a squad-builder image.
        imageView.setImageDrawable(activityUtils.getPngSquadBuilderCard(Card.getCardFileName(cardType)));
        return cellView;
    }
}
