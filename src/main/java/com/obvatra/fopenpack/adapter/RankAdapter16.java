/*
 * Fills a grid with one cell per rank entry, showing the rank and a "have/all" count, with no
 * images. Recycled cells are reused and both text views are set again each time. getItem and
 * getItemId return placeholders.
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
import com.obvatra.fopenpack.game.RankInfo16;

import java.util.List;

public class RankAdapter16 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<RankInfo16> ranks;
	private Activity activity;

	public RankAdapter16(Context context, List<RankInfo16> ranks, Activity activity, LayoutInflater inflater) {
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

		final ViewGroup holder;
		if (convertView == null) {
			holder = (ViewGroup) inflater.inflate(R.layout.grid_view_rank_elem16, parent, false);
		} else {
			holder = (ViewGroup) convertView;
		}
		RankInfo16 rankInfo = ranks.get(position);
		TextView textView = (TextView) holder.findViewById(R.id.rank);
		// Concatenating with "" turns the rank into a String, so setText shows it as text and
		// never reads it as a resource id.
		textView.setText(""+rankInfo.rank);
		textView = (TextView) holder.findViewById(R.id.result);
		// Shows, for example, have 2 and all 9 as "2/9".
		textView.setText(rankInfo.have+"/"+rankInfo.all);
		return holder;
	}
}
