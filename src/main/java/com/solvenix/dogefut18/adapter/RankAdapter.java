/*
 * Lists rank progress rows from RankInfo entries. Each cell shows the rank number and an
 * owned-out-of-total count. It loads no images, so it needs no ActivityUtils.
 */
package com.solvenix.dogefut18.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut18.game.RankInfo;
import com.obvatra.fopenpack.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context mContext;

    private Activity activity;
    private List<RankInfo> ranks;
    private LayoutInflater inflater;

    public RankAdapter(Context c, List<RankInfo> ranks, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.ranks = ranks;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        // The count comes from the list size, and the same list is indexed in getView.
        return ranks.size();
    }

    public Object getItem(int position) {
        // No item objects or ids are exposed, so a caller must use ranks by position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cellView;
        if (convertView == null) {
            // Inflates grid_view_rank_elem only when there is no recycled cell to reuse.
            cellView = (ViewGroup) inflater.inflate(R.layout.grid_view_rank_elem, parent, false);
        } else {
            cellView = (ViewGroup) convertView;
        }
        RankInfo rankInfo = ranks.get(position);
        TextView textView = cellView.findViewById(R.id.rank);
        // The rank is converted with String.valueOf because setText with a plain int would be read
        // as a string resource id.
        textView.setText(String.valueOf(rankInfo.rank));
        TextView resultView = cellView.findViewById(R.id.result);
        // For example have 5 and all 8 give "5/8".
        resultView.setText(rankInfo.have + "/" + rankInfo.all);

        return cellView;
    }
}
