/*
 * Fills a grid of country collection progress from CountryInfo entries. Each cell shows the flag,
 * the country name resolved from string resources, and an owned-out-of-total count. It binds the
 * same flag and name as ChooseFlagAdapter, using the grid_view_flag_elem layout, which adds a
 * result text view.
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

import com.solvenix.dogefut18.game.CountryInfo;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class FlagAdapter extends BaseAdapter {
    private Context mContext;

    private Activity activity;
    private List<CountryInfo> countryInfos;
    private LayoutInflater inflater;

    public FlagAdapter(Context c, List<CountryInfo> countryInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.countryInfos = countryInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        // The size of countryInfos is the cell count, and getView indexes it by position.
        return countryInfos.size();
    }

    public Object getItem(int position) {
        // Returns null for all positions, so the hosting screen looks entries up in its own list.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cellView;
        // Reuses convertView when given, otherwise inflates a cell without attaching it, since the
        // grid adds it.
        if (convertView == null) {
            cellView = (ViewGroup) inflater.inflate(R.layout.grid_view_flag_elem, parent, false);
        } else {
            cellView = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        CountryInfo countryInfo = countryInfos.get(position);
        ImageView imageView = cellView.findViewById(R.id.flag);
        imageView.setImageDrawable(activityUtils.getPngFlag(countryInfo.fileName));

        TextView textView = cellView.findViewById(R.id.country);
        // countryInfo.name is a resource name, not display text, and ActivityUtils resolves it.
        textView.setText(activityUtils.getStringResourceByName(countryInfo.name));

        TextView resultView = cellView.findViewById(R.id.result);
        // Shows collection progress, for example have 12 and all 30 give "12/30".
        resultView.setText(countryInfo.have + "/" + countryInfo.all);

        return cellView;
    }
}
