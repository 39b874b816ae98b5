/*
 * Fills a grid with one cell per card type, showing the type's image and a "have/all" count.
 * Recycled cells are reused and both views are set again on each bind. getItem and getItemId
 * return placeholders, so callers index the list directly.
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
import com.obvatra.fopenpack.game.CardTypeInfo16;

import java.util.List;

public class CardTypeAdapter16 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<CardTypeInfo16> cardTypeInfos;
	private Activity activity;

	public CardTypeAdapter16(Context context, List<CardTypeInfo16> cardTypeInfos, Activity activity, LayoutInflater inflater) {
		mContext = context;
		this.cardTypeInfos = cardTypeInfos;
		this.activity = activity;
		this.inflater = inflater;
	}

	public int getCount() {
		return cardTypeInfos.size();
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
			// Inflating with attachToRoot false lets the grid add the cell itself, while the
			// parent still supplies layout parameters.
			holder = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_elem16, parent, false);
		} else {
			holder = (ViewGroup) convertView;
		}
		new ActivityUtils16(activity);
		CardTypeInfo16 cardTypeInfo = cardTypeInfos.get(position);
		ImageView image = (ImageView) holder.findViewById(R.id.card_type);
		image.setImageResource(cardTypeInfo.resId);
		TextView textView = (TextView) holder.findViewById(R.id.result);
		// The counts are joined as text: have 3 and all 12 give "3/12". An entry whose counts were
		// never set shows "0/0", because int fields default to 0.
		textView.setText(cardTypeInfo.have+"/"+cardTypeInfo.all);
		return holder;
	}
}
