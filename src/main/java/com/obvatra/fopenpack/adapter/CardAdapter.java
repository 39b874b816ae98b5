/*
 * Fills a grid with one cell per PlayerService.PlayerInfo, either inflating grid_view_card_elem or
 * reusing a recycled cell, and then setting its half-card image, photo, flag, name, overall and
 * position. The name colour comes from PackViewFactory.getColorForCard, so cells follow the same
 * rule as card text built by the factory. The list is kept by reference, so the count follows its
 * current size.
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
import com.obvatra.fopenpack.activity.PackViewFactory;
import com.obvatra.fopenpack.game.Player;
import com.obvatra.fopenpack.game.PlayerService;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlayerService.PlayerInfo> playersInfo;
    private Activity activity;
    private LayoutInflater inflater;

    public CardAdapter(Context context, List<PlayerService.PlayerInfo> playersInfo , Activity activity, LayoutInflater inflater) {
        mContext = context;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return playersInfo.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;

        // A recycled cell is reused as is, and every child is set again below, so no value from a
        // previous player remains.
        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        // Built for each cell to look up assets and drawables by name for this row.
        ActivityUtils activityUtils = new ActivityUtils(activity);

        Player player = playersInfo.get(position).player;

        ImageView halfCardImageView = (ImageView) relativeLayout.findViewById(R.id.half_card);
        // The three images come from different sources: the half card uses a resource id directly,
        // the photo is loaded from assets by id, and the flag is found by resource name.
        halfCardImageView.setImageResource(player.getHalfCardResId());

        ImageView photoImageView = (ImageView) relativeLayout.findViewById(R.id.photo);
        photoImageView.setImageDrawable(activityUtils.getPngImageFromAsset(player.getResId()));

        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.flag);
        imageView.setImageResource(activityUtils.getDrawableResourceIdByName(player.getFlagResId()));

        TextView textNameView = (TextView) relativeLayout.findViewById(R.id.player_name);
        textNameView.setText(player.getShortName());
        // Name colour is light only for players whose card is "IF", matching the factory's card
        // text.
        textNameView.setTextColor(PackViewFactory.getColorForCard(player.card));

        TextView textOverallView = (TextView) relativeLayout.findViewById(R.id.overall);
        // Converted to a String before setText, because setText(int) would treat an int as a
        // string resource id.
        textOverallView.setText(String.valueOf(player.overall));

        TextView textPositionView = (TextView) relativeLayout.findViewById(R.id.position);
        textPositionView.setText(String.valueOf(player.position));

        return relativeLayout;
    }
}
