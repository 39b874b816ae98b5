/*
 * Fills a grid with one cell per RankInfo, inflating grid_view_rank_elem or reusing a recycled
 * cell. Unlike the other adapters, it needs no resource lookups: the rank and the held/total
 * counts are written to text views straight from the entry's fields.
 */
package com.obvatra.fopenpack.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.RankInfo;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankInfo> ranks;
    private Activity activity;
    private LayoutInflater inflater;

    public RankAdapter(Context context, List<RankInfo> ranks, Activity activity, LayoutInflater inflater) {
        mContext = context;
        this.ranks = ranks;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return ranks.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;

        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_rank_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        RankInfo rankInfo = ranks.get(position);

        TextView textRankView = (TextView) relativeLayout.findViewById(R.id.rank);
        // String.valueOf keeps the rank from reaching setText(int), which would read an int as a
        // resource id.
        textRankView.setText(String.valueOf(rankInfo.rank));

        TextView textResultView = (TextView) relativeLayout.findViewById(R.id.result);
        // Progress toward the rank as held over total, for example 7 and 20 show "7/20".
        textResultView.setText(rankInfo.have + "/" + rankInfo.all);

        return relativeLayout;
    }
}
