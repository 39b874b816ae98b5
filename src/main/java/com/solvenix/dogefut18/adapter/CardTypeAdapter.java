/*
 * Builds grid cells for card-type collection progress, one per CardTypeInfo. Each cell shows the
 * type's small card image and how many of that type are owned out of the total. Cells are inflated
 * from grid_view_card_type_elem or reused from convertView.
 */
package com.solvenix.dogefut18.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.game.CardTypeInfo;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class CardTypeAdapter extends BaseAdapter {
    private Context mContext;

    private Activity activity;
    private List<CardTypeInfo> cardTypeInfos;
    private LayoutInflater inflater;

    public CardTypeAdapter(Context c, List<CardTypeInfo> cardTypeInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.cardTypeInfos = cardTypeInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        // The row count is the list size, and position indexes the same list in getView.
        return cardTypeInfos.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, so callers must read cardTypeInfos by position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cellView;
        // Inflating with attachToRoot false lets the grid add the cell itself, and a non-null
        // convertView is reused as is.
        if (convertView == null) {
            cellView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_elem, parent, false);
        } else {
            cellView = (ViewGroup) convertView;
        }

        // A new ActivityUtils is built on every bind to load the image assets.
        ActivityUtils activityUtils = new ActivityUtils(activity);
        CardTypeInfo cardTypeInfo = cardTypeInfos.get(position);


        ImageView imageView = cellView.findViewById(R.id.card_type);
        imageView.setImageDrawable(activityUtils.getPngSmallCard(cardTypeInfo.fileName));

        TextView textView = cellView.findViewById(R.id.result);
        // Counts are joined into text, for example have 3 and all 10 give "3/10".
        textView.setText(cardTypeInfo.have + "/" + cardTypeInfo.all);

        return cellView;
    }
}
