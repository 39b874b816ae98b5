/*
 * Shows the player's collected cards in a grid, filtered by the country, rank and card type held
 * on MainActivity16, along with a summary line. Each filter row shows either the chosen value with
 * a clear button, or only a choose button. The layout is inflated in onCreateView, but every view
 * lookup goes through the container in a posted runnable, once the layout is attached. refreshGrid
 * reloads the filtered list into myPlayers, which refreshInfos and the item click handler both
 * read, so it must run before them. MainActivity16 calls the same refresh methods when a filter is
 * cleared.
 */
package com.obvatra.fopenpack.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.adapter.CardAdapter16;
import com.obvatra.fopenpack.game.CardTypeInfo16;
import com.obvatra.fopenpack.game.CountryInfo16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.game.RankInfo16;

import java.util.List;

public class MyCardsFragment16 extends CardGridFragment16 {

    private ViewGroup mainView;
    private MainActivity16 mainActivity;
    /**
     * Parent passed to onCreateView. Every lookup searches from here rather than from mainView, so
     * lookups only succeed once mainView has been added to it.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Cards currently in the grid, in adapter order, so a click position indexes straight into
     * this list; replaced on every refreshGrid.
     */
    private List<PlayerService16.PlayerInfo> myPlayers;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity16) getActivity();
        mainView = (ViewGroup) inflater.inflate(R.layout.my_cards_layout16, container, false);

        // Deferred so initViews runs after the inflated layout has been attached to the container,
        // where findViewById can reach it.
        container.post(new Runnable() {
            @Override
            public void run() {
                initViews(container);
            }
        });

        return mainView;
    }

    @Override
    public void initViews(View container) {
        super.initViews(container);

        TextView packInfo2 = (TextView) container.findViewById(R.id.pack_info2);
        // you_have_cards16 is filled with score, owned player count and total player count, in
        // that order.
        packInfo2.setText(String.format(getString(R.string.you_have_cards16), playerService.getScore(), playerService.getPlayersCount(), playerService.getAllPlayersCount()));

        final GridView gridview = (GridView) container.findViewById(R.id.gridview);

        CountryInfo16 countryInfo = mainActivity.getCountryInfo();
        RankInfo16 rankInfo = mainActivity.getRankInfo();
        CardTypeInfo16 cardTypeInfo = mainActivity.getCardTypeInfo();
        // Runs before refreshInfos, which reads the myPlayers list this call sets.
        refreshGrid(countryInfo, rankInfo, cardTypeInfo);
        refreshCountry(countryInfo);
        refreshRank(rankInfo);
        refreshCardType(cardTypeInfo);
        refreshInfos();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PlayerService16.PlayerInfo playerInfo = myPlayers.get(position);
                // The filler is built here only to open its card dialog for the clicked player.
                new CardGridFiller16(1, 1, 1, 1, gridview, MyCardsFragment16.this).showCardInDialog(playerInfo.player);
            }
        });
    }

    public void refreshGrid(CountryInfo16 countryInfo, RankInfo16 rankInfo, CardTypeInfo16 cardTypeInfo) {
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        // Unset filters pass null. For example, with only a rank chosen the call receives (null,
        // rank, null).
        myPlayers = playerService.getMyPlayers(countryInfo != null ? countryInfo.countryId : null,
                rankInfo != null ? rankInfo.rank : null,
                cardTypeInfo != null ? cardTypeInfo.card : null);
        gridview.setAdapter(new CardAdapter16(getContext(), myPlayers, getActivity(), inflater));
    }

    public void refreshCountry(CountryInfo16 countryInfo) {
        ImageView chosenFlag = (ImageView) container.findViewById(R.id.chosen_flag);
        Button chooseCountry = (Button) container.findViewById(R.id.choose_country);
        Button clearCountry = (Button) container.findViewById(R.id.clear_country);

        if (countryInfo != null) {
            // The flag resource is looked up by name, while the card type row uses resId directly
            // as a drawable id.
            chosenFlag.setImageResource(activityUtils.getDrawableResourceIdByName(countryInfo.resId));
            chosenFlag.setVisibility(View.VISIBLE);
            clearCountry.setVisibility(View.VISIBLE);
            chooseCountry.setVisibility(View.GONE);
        } else {
            chosenFlag.setVisibility(View.GONE);
            clearCountry.setVisibility(View.GONE);
            chooseCountry.setVisibility(View.VISIBLE);
        }
    }

    public void refreshRank(RankInfo16 rankInfo16) {
        TextView chosenRank = (TextView) container.findViewById(R.id.chosen_rank);
        Button chooseRank = (Button) container.findViewById(R.id.choose_rank);
        Button clearRank = (Button) container.findViewById(R.id.clear_rank);

        // The three visibilities are always set together, so the row shows either the value with
        // its clear button or the choose button, never both.
        if (rankInfo16 != null) {
            chosenRank.setText(String.valueOf(rankInfo16.rank));
            chosenRank.setVisibility(View.VISIBLE);
            clearRank.setVisibility(View.VISIBLE);
            chooseRank.setVisibility(View.GONE);
        } else {
            chosenRank.setVisibility(View.GONE);
            clearRank.setVisibility(View.GONE);
            chooseRank.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCardType(CardTypeInfo16 cardTypeInfo) {
        ImageView chosenCardType = (ImageView) container.findViewById(R.id.chosen_card_type);
        Button chooseCardType = (Button) container.findViewById(R.id.choose_card_type);
        Button clearCardType = (Button) container.findViewById(R.id.clear_card_type);

        if (cardTypeInfo != null) {
            chosenCardType.setImageResource(cardTypeInfo.resId);
            chosenCardType.setVisibility(View.VISIBLE);
            clearCardType.setVisibility(View.VISIBLE);
            chooseCardType.setVisibility(View.GONE);
        } else {
            chosenCardType.setVisibility(View.GONE);
            clearCardType.setVisibility(View.GONE);
            chooseCardType.setVisibility(View.VISIBLE);
        }
    }

    public void refreshInfos() {
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        TextView noCardsInfo = (TextView) container.findViewById(R.id.no_cards_info);

        // An empty list shows the no-cards message; otherwise the message is hidden and the grid
        // is made visible.
        if (myPlayers.isEmpty()) {
            noCardsInfo.setText(R.string.no_cards);
            noCardsInfo.setVisibility(View.VISIBLE);
        } else {
            noCardsInfo.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        }
    }
}
