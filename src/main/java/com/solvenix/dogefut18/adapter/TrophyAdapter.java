/*
 * Lists won tournament trophies, one cell per Trophy. Each cell shows the trophy image from the
 * "tournaments" asset folder as its background, and its name prefixed with a count when there is
 * more than one. Cells are inflated from tournament_thropy_elem or reused from convertView.
 */
package com.solvenix.dogefut18.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class TrophyAdapter extends BaseAdapter {


    private Activity activity;
    /**
     * Trophy is used without an import, so it resolves to a type in this same package.
     */
    private List<Trophy> trophies;
    private LayoutInflater inflater;

    public TrophyAdapter(List<Trophy> trophies, Activity activity, LayoutInflater inflater) {
        this.trophies = trophies;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return trophies.size();
    }

    public Object getItem(int position) {
        // Returns null, and getItemId returns 0 for every position, so listeners read trophies by
        // position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cellView;
        if (convertView == null) {
            // Reuses convertView when present, and both views in the cell are overwritten on each
            // bind.
            cellView = (ViewGroup) inflater.inflate(R.layout.tournament_thropy_elem, parent, false);
        } else {
            cellView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        Trophy trophy = trophies.get(position);
        View imageView = cellView.findViewById(R.id.tournament_image);
        // The trophy image is set as the view's background, loaded from the "tournaments" asset
        // folder by file name.
        imageView.setBackgroundDrawable(activityUtils.getPngImageFromAsset("tournaments", trophy.trophyFile));
        TextView textView = cellView.findViewById(R.id.tournament_name);
        // A count above 1 adds a prefix, so cnt 3 gives "3x " before the name, while a count of 1
        // or less shows the name alone.
        textView.setText((trophy.cnt > 1 ? trophy.cnt + "x " : "") + trophy.trophyName);

        return cellView;
    }

}
