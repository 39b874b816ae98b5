/*
 * Shows the player's own cards in a grid, filtered by the country or rank held in MainActivity,
 * with a summary line of the player's counts above it. onCreateView inflates the layout and posts
 * initViews on the container. initViews reads both filters from the activity and runs refreshGrid,
 * refreshCountry, refreshRank and refreshInfos. MainActivity calls the same refresh methods
 * directly when a filter is cleared. refreshGrid must run before refreshInfos and before any grid
 * click, because it fills myPlayers, which both read. Tapping a card opens that card in a dialog.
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
import com.obvatra.fopenpack.adapter.CardAdapter;
import com.solvenix.dogefut18.game.CountryInfo;
import com.obvatra.fopenpack.game.PlayerService;
import com.solvenix.dogefut18.game.RankInfo;

import java.util.List;

/**
 * Moj zbior
 */
public class MyCardsFragment extends CardGridFragment {

    /**
     * Kept so that refreshGrid can hand it to each new CardAdapter.
     */
    private LayoutInflater inflater;

    private ViewGroup mainView;

    private MainActivity mainActivity;

    /**
     * List currently bound to the grid; grid positions index straight into it, so it is replaced
     * only together with the adapter.
     */
    private List<PlayerService.PlayerInfo> myPlayers;
    /**
     * Parent view used for every view lookup in this fragment, not mainView.
     */
    private ViewGroup container;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        mainView = (ViewGroup) inflater.inflate(
                R.layout.my_cards_layout,
                container,
                false);
        // Posted so that initViews runs after the returned view has been added to container.
        // Lookups through container would not reach the inflated children before that.
        container.post(new Runnable() {
            @Override
            public void run() {
                initViews(container);
            }
        });
        return mainView;
    }

    @Override
    public void initViews(final View container) {
        super.initViews(container);

        TextView packInfo = (TextView) container.findViewById(R.id.pack_info2);
        // Placeholder order is score, owned player count, then total player count.
        packInfo.setText(String.format(getString(R.string.you_have_cards),
                playerService.getScore(),
                playerService.getPlayersCount(),
                playerService.getAllPlayersCount()));

        final GridView gridview = (GridView) container.findViewById(R.id.gridview);

        CountryInfo countryInfo = mainActivity.getCountryInfo();
        RankInfo rankInfo = mainActivity.getRankInfo();

        refreshGrid(countryInfo, rankInfo);
        refreshCountry(countryInfo);
        refreshRank(rankInfo);
        refreshInfos(countryInfo, rankInfo);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View v,
                                    final int position,
                                    final long id) {

                CardGridFiller cardGridFiller = new CardGridFiller(1, 1, 1, 1, gridview, MyCardsFragment.this);
                // The position indexes myPlayers because the adapter was built from the same list
                // in refreshGrid.
                cardGridFiller.showCardInDialog(myPlayers.get(position).player);
            }
        });
    }

    public void refreshGrid(final CountryInfo countryInfo, final RankInfo rankInfo) {
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        // A null country id or rank means that field is not filtered, so with both null every
        // owned card is listed.
        myPlayers = playerService.getMyPlayers(
                countryInfo != null ? countryInfo.countryId : null,
                rankInfo != null ? rankInfo.rank : null);
        // A new adapter is built on each refresh, so the grid always shows the list just loaded
        // into myPlayers.
        gridview.setAdapter(new CardAdapter(getContext(), myPlayers, getActivity(), inflater));

    }


    public void refreshCountry(final CountryInfo countryInfo) {
        final ImageView chosenFlag = (ImageView) container
                .findViewById(R.id.chosen_flag);
        Button chooseCountryButton = (Button) container.findViewById(R.id.choose_country);
        Button clearCountryButton = (Button) container.findViewById(R.id.clear_country);
        if (countryInfo != null) {
            // The flag drawable is looked up by the country's file name. The clear button replaces
            // the choose button, so only one of the pair is ever visible.
            chosenFlag.setImageResource(activityUtils.getDrawableResourceIdByName(countryInfo.fileName));
            chosenFlag.setVisibility(View.VISIBLE);
            clearCountryButton.setVisibility(View.VISIBLE);
            chooseCountryButton.setVisibility(View.GONE);
        } else {
            chosenFlag.setVisibility(View.GONE);
            clearCountryButton.setVisibility(View.GONE);
            chooseCountryButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshRank(final RankInfo rankInfo) {
        final TextView chosenRank = (TextView) container
                .findViewById(R.id.chosen_rank);
        Button chooseRankButton = (Button) container.findViewById(R.id.choose_rank);
        Button clearRankButton = (Button) container.findViewById(R.id.clear_rank);
        if (rankInfo != null) {
            // The rank is shown as plain text and follows the same choose and clear button swap as
            // the country.
            chosenRank.setText(String.valueOf(rankInfo.rank));
            chosenRank.setVisibility(View.VISIBLE);
            clearRankButton.setVisibility(View.VISIBLE);
            chooseRankButton.setVisibility(View.GONE);
        } else {
            chosenRank.setVisibility(View.GONE);
            clearRankButton.setVisibility(View.GONE);
            chooseRankButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshInfos(final CountryInfo countryInfo, final RankInfo rankInfo) {
        final GridView gridview = (GridView) container.findViewById(R.id.gridview);
        final TextView textView = (TextView) container.findViewById(R.id.no_cards_info);
        // The empty message appears only when a filter is active, and the country check comes
        // first. With no filter, an empty list simply leaves an empty grid visible.
        if (myPlayers.isEmpty() && countryInfo != null) {
            textView.setText(getString(R.string.no_card_info_country,
                    activityUtils.getStringResourceByName(countryInfo.name)));
            textView.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        } else if (myPlayers.isEmpty() && rankInfo != null) {
            textView.setText(getString(R.string.no_card_info_rank,
                    rankInfo.rank));
            textView.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        }
    }
}
