package com.solvenix.dogefut18.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.cards.PackViewFactory;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

/**
 * Grid adapter that fills one grid_view_card_elem cell per CardInfo. getItem returns null and
 * getItemId returns 0, so click handlers must index the list passed in, not ask the adapter.
 */
public class CardAdapter extends BaseAdapter {

    private List<CardInfo> playersInfo;
    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public CardAdapter(List<CardInfo> cardInfos, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = cardInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return playersInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup vv;
        if (convertView == null) {
            vv = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            vv = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        CardInfo cardInfo = playersInfo.get(position);

        Card card = cardInfo.card;

        // Price is always passed as 0 here, so this grid never writes price_info.
        initCardViews(vv, activityUtils, card,cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(card.playerId), 0, cardService);

        return vv;
    }

    /**
     * Static so other screens can fill the same cell layout. vv must contain half_card, photo,
     * flag, star, player_name, price_info, overall, position, club and done_text_view, or the
     * casts and setters fail.
     */
    public static void initCardViews(ViewGroup vv, ActivityUtils activityUtils, Card card, boolean favorite, boolean onSale, boolean trueName, int price, CardService cardService) {
        ((ImageView)vv.findViewById(R.id.half_card)).setImageDrawable(activityUtils.getPngHalfCard(card.getCardFileName()));
        ((ImageView)vv.findViewById(R.id.photo)).setImageDrawable(activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType));
        ((ImageView)vv.findViewById(R.id.flag)).setImageDrawable(activityUtils.getPngFlag(card.getFlagFileName()));

        // Resource 0 clears the image, so a recycled cell does not keep the star of an earlier
        // favourite.
        if(favorite) {
            ((ImageView)vv.findViewById(R.id.star)).setImageResource(R.drawable.star_on2);
        }
        else {
            ((ImageView)vv.findViewById(R.id.star)).setImageResource(0);
        }

        TextView textView = vv.findViewById(R.id.player_name);
        textView.setText(card.getShortName(activityUtils.getShowNames18()));

        // A price of 0 means no price: price_info is not written and keeps whatever text it
        // already had. Other values show with an " SC" suffix.
        if(price != 0) {
            TextView textView2 = vv.findViewById(R.id.price_info);
            textView2.setText(ActivityUtils.formatPrice(price) + " SC");
        }

        int nameColor = PackViewFactory.getColorForCardName(card.cardType);
        textView.setTextColor(nameColor);

        int overallColor = PackViewFactory.getColorForCardOverallAndPostion(card.cardType);
        TextView overallView = vv.findViewById(R.id.overall);

        Log.i("smok","Color:" + overallView.getCurrentTextColor());

        // String.valueOf is required because setText(int) would treat the number as a string
        // resource id.
        overallView.setText(String.valueOf(card.overall));
        TextView positionView = vv.findViewById(R.id.position);
        positionView.setText(String.valueOf(card.position));
        overallView.setTextColor(overallColor);
        positionView.setTextColor(overallColor);

        TextView clubTextView = vv.findViewById(R.id.club);
        // The lookup may return null for an unknown clubId. The club text is then empty.
        Club club = cardService.getClubDao().findById(card.clubId);
        clubTextView.setText(club==null?"":club.code);
        clubTextView.setTextColor(overallColor);

        TextView publicTextView = vv.findViewById(R.id.done_text_view);
        // Both branches set visibility so a recycled cell does not stay marked as on sale.
        if(onSale) {
            publicTextView.setText(R.string.on_sale);
            publicTextView.setVisibility(View.VISIBLE);
        }
        else {
            publicTextView.setVisibility(View.GONE);
        }
    }


}
