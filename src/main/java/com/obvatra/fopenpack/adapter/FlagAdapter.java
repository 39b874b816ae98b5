/*
 * Fills a grid with one cell per CountryInfo, inflating grid_view_flag_elem or reusing a recycled
 * cell. The flag drawable and the country name are both looked up by resource name from the
 * entry's fields, and the result shows how many of that country's items are held out of the total.
 */
package com.obvatra.fopenpack.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.activity.ActivityUtils;
import com.solvenix.dogefut18.game.CountryInfo;

import java.util.List;

public class FlagAdapter extends BaseAdapter {
    private Context mContext;
    private List<CountryInfo> countryInfos;
    private Activity activity;
    private LayoutInflater inflater;

    public FlagAdapter(Context context, List<CountryInfo> countryInfos, Activity activity, LayoutInflater inflater) {
        mContext = context;
        this.countryInfos = countryInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return countryInfos.size();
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
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_flag_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);

        CountryInfo countryInfo = countryInfos.get(position);

        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.flag);
        // fileName is resolved to a drawable id by name, so it must match a drawable resource.
        imageView.setImageResource(activityUtils.getDrawableResourceIdByName(countryInfo.fileName));

        TextView textCountryView = (TextView) relativeLayout.findViewById(R.id.country);
        // name is a string resource key, not display text; the lookup gives the localised country
        // name.
        textCountryView.setText(activityUtils.getStringResourceByName(countryInfo.name));

        TextView textResultView = (TextView) relativeLayout.findViewById(R.id.result);
        // Joins the two counts with a slash, so have 3 and all 11 shows "3/11".
        textResultView.setText(countryInfo.have + "/" + countryInfo.all);

        return relativeLayout;
    }
}
