/*
 * Binds a list of player entries to grid cells, one cell per entry. Each cell shows a half-card
 * image, a photo loaded from app assets, a nation flag, a short name, the overall rating and the
 * position. getView reuses a recycled cell when the grid passes one, and otherwise inflates a new
 * one. It then sets every view it touches, so data from a reused cell does not carry over. getItem
 * and getItemId return placeholders, so callers read the list itself.
 */
package com.obvatra.fopenpack.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.activity.ActivityUtils16;
import com.obvatra.fopenpack.activity.PackViewFactory16;
import com.obvatra.fopenpack.game.Player16;
import com.obvatra.fopenpack.game.PlayerService16;

import java.util.List;

public class CardAdapter16 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<PlayerService16.PlayerInfo> playersInfo;
	private Activity activity;

	public CardAdapter16(Context context, List<PlayerService16.PlayerInfo> playersInfo, Activity activity, LayoutInflater inflater) {
		mContext = context;
		this.playersInfo = playersInfo;
		this.activity = activity;
		this.inflater = inflater;
	}

	public int getCount() {
		// The list is held by reference, so each call reports its current size.
		return playersInfo.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewGroup holder;
		// convertView is a cell the grid is recycling; reusing it saves one inflation per bind,
		// and the cast requires the layout's root to be a ViewGroup.
		if (convertView == null) {
			holder = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem16, parent, false);
		} else {
			holder = (ViewGroup) convertView;
		}
		ActivityUtils16 utils = new ActivityUtils16(activity);
		Player16 player = playersInfo.get(position).player;
		ImageView image = (ImageView) holder.findViewById(R.id.half_card);
		image.setImageResource(player.getHalfCardResId());
		image = (ImageView) holder.findViewById(R.id.photo);
		image.setImageDrawable(utils.getPngImageFromAsset(player.getResId()));
		image = (ImageView) holder.findViewById(R.id.flag);
		image.setImageResource(utils.getDrawableResourceIdByName(player.getFlagResId()));
		TextView textView = (TextView) holder.findViewById(R.id.player_name);
		// With names shown, "Ann Lee" gives "LEE"; with names hidden, it gives "ANN".
		textView.setText(player.getShortName(utils.getShowNames()));
		textView.setTextColor(PackViewFactory16.getColorForCard(player.card));
		// Overall and position share this colour, which comes from the card type and is separate
		// from the name colour.
		int overallColor = PackViewFactory16.getColorForCardOverallAndPostion(player.card);
		TextView overall = (TextView) holder.findViewById(R.id.overall);
		Log.i("smok", "Color:" + overall.getCurrentTextColor());
		// setText(int) would treat the value as a string resource id, so concatenating with ""
		// makes it literal text: 87 shows as "87".
		overall.setText("" + player.overall);
		textView = (TextView) holder.findViewById(R.id.position);
		textView.setText("" + player.position);
		overall.setTextColor(overallColor);
		textView.setTextColor(overallColor);
		return holder;
	}
}
