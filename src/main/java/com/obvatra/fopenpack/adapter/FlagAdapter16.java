/*
 * Fills a grid with one cell per country. Each cell shows a flag and a country name, both looked
 * up by resource name through the helper, plus a "have/all" count. Recycled cells are reused and
 * every view in the cell is set on each bind.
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
import com.obvatra.fopenpack.activity.ActivityUtils16;
import com.obvatra.fopenpack.game.CountryInfo16;

import java.util.List;

public class FlagAdapter16 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<CountryInfo16> countryInfos;
	private Activity activity;

	public FlagAdapter16(Context context, List<CountryInfo16> countryInfos, Activity activity, LayoutInflater inflater) {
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

		final ViewGroup holder;
		if (convertView == null) {
			holder = (ViewGroup) inflater.inflate(R.layout.grid_view_flag_elem16, parent, false);
		} else {
			holder = (ViewGroup) convertView;
		}
		ActivityUtils16 utils = new ActivityUtils16(activity);
		CountryInfo16 countryInfo = countryInfos.get(position);
		ImageView image = (ImageView) holder.findViewById(R.id.flag);
		// Here resId is a drawable name string, not an id; the helper resolves it to the numeric
		// id that setImageResource needs.
		image.setImageResource(utils.getDrawableResourceIdByName(countryInfo.resId));
		TextView countryName = (TextView) holder.findViewById(R.id.country);
		// name holds a string resource name, which is resolved to display text here rather than
		// shown as it is.
		countryName.setText(utils.getStringResourceByName(countryInfo.name));
		TextView textView = (TextView) holder.findViewById(R.id.result);
		// have 4 and all 20 show as "4/20".
		textView.setText(countryInfo.have+"/"+countryInfo.all);
		return holder;
	}
}
