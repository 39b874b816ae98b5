/*
 * Supplies the cells of a card grid from a list of CardInfo entries. getView inflates or reuses a
 * grid_view_card_elem cell and passes it to the static initCardViews. initCardViews fills in the
 * card art, player photo, flag, favorite star, short name, overall, position, club code and
 * on-sale label. Name and stat colors come from PackViewFactory for the card's type, and the club
 * is looked up through CardService's club DAO each time a cell is bound. This adapter always
 * passes a price of 0, so it never writes the price line.
 */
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

public class CardAdapter extends BaseAdapter {

    /**
     * getCount reads this list's size directly, so edits to it appear only once the grid redraws.
     */
    private List<CardInfo> cardInfos;
    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public CardAdapter(List<CardInfo> cardInfos, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.cardInfos = cardInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return cardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so click handlers must index cardInfos themselves
        // rather than rely on getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cellView;
        // A recycled cell is rebound in place, so every field that varies per card must be set
        // explicitly on each call.
        if (convertView == null) {
            cellView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            cellView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        CardInfo cardInfo = cardInfos.get(position);

        Card card = cardInfo.card;

        // Price 0 means initCardViews skips price_info, and whether the player has a true name is
        // read from CardService by playerId.
        initCardViews(cellView, activityUtils, card,cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(card.playerId), 0, cardService);

        return cellView;
    }

    /**
     * Static so other screens can fill the same cell layout. cellView must contain half_card,
     * photo, flag, star, player_name, price_info, overall, position, club and done_text_view, or
     * the casts and setters fail.
     */
    public static void initCardViews(ViewGroup cellView, ActivityUtils activityUtils, Card card, boolean favorite, boolean onSale, boolean trueName, int price, CardService cardService) {
        ((ImageView)cellView.findViewById(R.id.half_card)).setImageDrawable(activityUtils.getPngHalfCard(card.getCardFileName()));
        ((ImageView)cellView.findViewById(R.id.photo)).setImageDrawable(activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType));
        ((ImageView)cellView.findViewById(R.id.flag)).setImageDrawable(activityUtils.getPngFlag(card.getFlagFileName()));

        // Both branches set the star, with resource 0 clearing it, so a reused cell never keeps
        // the previous card's star.
        if(favorite) {
            ((ImageView)cellView.findViewById(R.id.star)).setImageResource(R.drawable.star_on2);
        }
        else {
            ((ImageView)cellView.findViewById(R.id.star)).setImageResource(0);
        }

        TextView textView = cellView.findViewById(R.id.player_name);
        textView.setText(card.getShortName(activityUtils.getShowNames18()));

        // Only a nonzero price is written, for example 15000 becomes formatPrice(15000) followed
        // by " SC". A zero price leaves price_info as the cell already had it.
        if(price != 0) {
            TextView priceInfoView = cellView.findViewById(R.id.price_info);
            priceInfoView.setText(ActivityUtils.formatPrice(price) + " SC");
        }

        int nameColor = PackViewFactory.getColorForCardName(card.cardType);
        textView.setTextColor(nameColor);

        int overallColor = PackViewFactory.getColorForCardOverallAndPostion(card.cardType);
        TextView overallView = cellView.findViewById(R.id.overall);

        // Logs the overall view's text color before it is replaced below.
        Log.i("smok","Color:" + overallView.getCurrentTextColor());

        overallView.setText(String.valueOf(card.overall));
        TextView positionView = cellView.findViewById(R.id.position);
        positionView.setText(String.valueOf(card.position));
        // Overall, position and club code all share the color chosen for the card type.
        overallView.setTextColor(overallColor);
        positionView.setTextColor(overallColor);

        TextView clubTextView = cellView.findViewById(R.id.club);
        Club club = cardService.getClubDao().findById(card.clubId);
        // A club id with no matching club shows an empty code instead of failing.
        clubTextView.setText(club==null?"":club.code);
        clubTextView.setTextColor(overallColor);

        TextView publicTextView = cellView.findViewById(R.id.done_text_view);
        // Visibility is set in both branches so a reused cell does not keep a stale on-sale label.
        if(onSale) {
            publicTextView.setText(R.string.on_sale);
            publicTextView.setVisibility(View.VISIBLE);
        }
        else {
            publicTextView.setVisibility(View.GONE);
        }
    }


}
