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

/**
 * Flag grid showing each country's flag, name and a have/all count. getItem and getItemId return
 * null and 0, so callers index countryInfos by position.
 */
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
        return countryInfos.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup vv;
        if (convertView == null) {
            vv = (ViewGroup) inflater.inflate(R.layout.grid_view_flag_elem, parent, false);
        } else {
            vv = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        // Despite its name, this variable holds a CountryInfo.
        CountryInfo cardType = countryInfos.get(position);
        ImageView imageView = vv.findViewById(R.id.flag);
        imageView.setImageDrawable(activityUtils.getPngFlag(cardType.fileName));

        TextView textView = vv.findViewById(R.id.country);
        // The text comes from the string resource keyed by name, not from name itself.
        textView.setText(activityUtils.getStringResourceByName(cardType.name));

        TextView textView2 = vv.findViewById(R.id.result);
        // Count as have over all, e.g. have 3 and all 18 give "3/18".
        textView2.setText(cardType.have + "/" + cardType.all);

        return vv;
    }
}
