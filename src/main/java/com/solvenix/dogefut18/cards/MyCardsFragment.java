/*
 * Shows the player's inventory cards in a grid that can be narrowed by country, rank, card type,
 * league, club, position, favourites and duplicates. onCreateView counts owned cards per club
 * within each league and sorts each league's clubs by that count, highest first. It hands the
 * result to a PopupCreator for the league and club filter, then defers the remaining setup to
 * initViews through container.post. Filter values live on MainActivity: each control writes its
 * new value there, then refreshGrid asks CardService for the matching cards again and rebuilds the
 * adapter. Tapping a card either sends its inventory id back to the squad builder or opens a
 * detail dialog.
 */
package com.solvenix.dogefut18.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.PopupCreator;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.CardTypeInfo;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.CountryInfo;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.game.RankInfo;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyCardsFragment extends Fragment {

    protected ActivityUtils activityUtils;
    protected StateService stateService;
    protected CardService cardService;
    protected PackViewFactory viewFactory;

    protected OpenPackApplication application;

    /**
     * Root view inflated in onCreateView and returned from it; onStop releases the drawables of
     * this whole tree.
     */
    private ViewGroup mainView;
    private GridView gridview;
    /**
     * Parent passed to onCreateView; every later findViewById goes through it rather than
     * mainView, so lookups only succeed once mainView has been added to it.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Cards currently shown; grid positions index straight into this list, and removeFromGrid
     * removes from it in place.
     */
    private List<CardInfo> myPlayers;
    /**
     * Passed to getMyPlayers as its first argument; nothing in this class assigns it, so it keeps
     * its default value, false.
     */
    private boolean pencilFilterOn;
    /**
     * Holds every filter value, so a recreated fragment can restore the filters it shows.
     */
    private MainActivity mainActivity;
    
    
    private PopupCreator popupCreator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.my_cards_layout, container, false);
        // When savedInstanceState is not null, only the layout is inflated and returned; the
        // fields are not set and initViews is not scheduled.
        if (savedInstanceState == null) {
            this.container = container;
            this.inflater = inflater;

            mainActivity = (MainActivity) getActivity();

            Context context = getContext();
            this.application = (OpenPackApplication) context.getApplicationContext();

            AppManager appManager = application.getAppManager();

            activityUtils = new ActivityUtils(mainActivity);
            this.stateService = appManager.getStateService();
            cardService = appManager.getCardService();

            viewFactory = new PackViewFactory(getActivity());

            // Counts owned cards per club, grouped by league id. Example: three cards of club 5
            // and one of club 7, all in league 1, give {1: {5: have=3, 7: have=1}}.
            Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsPerLeague = new HashMap<>();
            for (InventoryCard inventoryCard : cardService.getInventoryList()) {

                int leagueId = inventoryCard.card.leagueId;
                Map<Integer, PopupCreator.ClubInfo> leagueMap = clubsPerLeague.get(leagueId);

                if (leagueMap == null) {
                    leagueMap = new LinkedHashMap<>();
                    clubsPerLeague.put(leagueId, leagueMap);
                }

                int clubId = inventoryCard.card.clubId;
                PopupCreator.ClubInfo clubInfo = leagueMap.get(clubId);
                if (clubInfo == null) {
                    // The club DAO is queried only the first time a club appears in a league;
                    // later cards of that club reuse the stored ClubInfo.
                    Club club = appManager.getClubDao().findById(clubId);
                    if (club != null) {
                        clubInfo = new PopupCreator.ClubInfo();
                        leagueMap.put(clubId, clubInfo);

                        clubInfo.club = club;
                    }
                }
                // Null when the DAO found no club; such a card is not counted, and the lookup
                // repeats for each further card of that club.
                if (clubInfo != null) {
                    clubInfo.have++;
                }
            }

            //sort
            Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsPerLeagueSorted = new HashMap<>();
            // Rebuilds each league's club map in descending order of have, relying on
            // LinkedHashMap keeping insertion order.
            for (Map.Entry<Integer, Map<Integer, PopupCreator.ClubInfo>> entry : clubsPerLeague.entrySet()) {
                List<PopupCreator.ClubInfo> clubsList = new ArrayList<>();

                for (PopupCreator.ClubInfo ci : entry.getValue().values()) {
                    clubsList.add(ci);
                }

                Collections.sort(clubsList, new Comparator<PopupCreator.ClubInfo>() {
                    @Override
                    public int compare(PopupCreator.ClubInfo o1, PopupCreator.ClubInfo o2) {
                        // Negating the ascending comparison gives descending order, e.g. have 3
                        // sorts before have 1; ties keep their previous order because
                        // Collections.sort is stable.
                        return -compareInts(o1.have, o2.have);
                    }
                });

                Map<Integer, PopupCreator.ClubInfo> clubsSorted = new LinkedHashMap<>();
                for (PopupCreator.ClubInfo ci : clubsList) {
                    // Every ClubInfo here holds a non-null club, since one was only created after
                    // a successful lookup.
                    clubsSorted.put(ci.club.id, ci);
                }
                // The outer map is a HashMap, so only the club order within each league is kept,
                // not the order of leagues.
                clubsPerLeagueSorted.put(entry.getKey(), clubsSorted);
            }

            popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(),
                    clubsPerLeagueSorted, container);
            // Runs initViews later on the container's message queue, after onCreateView has
            // returned and mainView has been added, so lookups through container can reach its
            // children.
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }

        return mainView;
    }

    /**
     * Wires the filter controls, redraws them from the values stored on MainActivity, fills the
     * grid and sets up card taps; it must run after mainView is inside container.
     */
    public void initViews() {
        gridview = (GridView) container.findViewById(R.id.gridview);

        // Each callback stores the new filter on MainActivity first, because refreshGrid reads all
        // filters from there.
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String position) {
                mainActivity.setPositionFilter(position);
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League league, Club club) {
                // League and club are stored together, so any change from the popup replaces both.
                mainActivity.setLeagueFilter(league);
                mainActivity.setClubFilter(club);
                refreshGrid();
            }
        });

        Button chooseDuplicates = (Button) container.findViewById(R.id.choose_duplicates);
        chooseDuplicates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button only turns the filter on; refreshDuplicatesOnly then hides it and
                // shows the clear button.
                mainActivity.setDuplicatesOnlyFilterOn(true);
                refreshDuplicatesOnly(true);
                refreshGrid();
            }
        });

        ImageView chooseFilter = (ImageView) container.findViewById(R.id.choose_filter);
        chooseFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View filterPanel1 = container.findViewById(R.id.filter_panel1);
                View filterPanel2 = container.findViewById(R.id.filter_panel2);
                // Panel 1's visibility decides the toggle for both panels, so they are shown or
                // hidden together.
                boolean on = filterPanel1.getVisibility() == View.GONE;
                filterPanel1.setVisibility(on ? View.VISIBLE : View.GONE);
                filterPanel2.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        });

        refreshPackInfo();

        // These values come from MainActivity so that filters chosen earlier are shown again when
        // the fragment is recreated.
        CountryInfo countryInfo = mainActivity.getCountryInfo();
        RankInfo rankInfo = mainActivity.getRankInfo();
        CardTypeInfo cardTypeInfo = mainActivity.getCardTypeInfo();
        boolean favoritiesFilterOn = mainActivity.getFavoritiesFilterOn();

        refreshGrid();
        refreshCountry(countryInfo);
        refreshRank(rankInfo);
        refreshCardType(cardTypeInfo);
        popupCreator.refreshLeague(mainActivity.getLeagueFilter(), mainActivity.getClubFilter());
        popupCreator.refreshPosition(mainActivity.getPositionFilter());
        refreshFavorites(favoritiesFilterOn);
        refreshDuplicatesOnly(mainActivity.getDuplicatesOnlyFilter());

        // Flips the stored favourites flag, then redraws the star and the grid from the stored
        // value.
        container.findViewById(R.id.choose_favorities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.setFavoritiesFilterOn(!mainActivity.getFavoritiesFilterOn());
                refreshFavorites(mainActivity.getFavoritiesFilterOn());
                refreshGrid();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes myPlayers, the same list the adapter was built from in
                // refreshGrid.
                CardInfo cardInfo = myPlayers.get(position);
                // In squad-builder mode a tap picks the card: its inventory id is stored and
                // control returns to the squad builder with the current challenge.
                if (mainActivity.isMyCardsInvokedBySquadBuilder()){
                    mainActivity.setSquadBuilderChoosenCard(cardInfo.inventoryCard.inventoryId);
                    mainActivity.gotoSquadBuilder(mainActivity.sbcChallange);
                }else {
                    // Otherwise a new CardGridFiller bound to this grid and fragment shows the
                    // card in a dialog.
                    new CardGridFiller(cardService, 1, 1, 1, 1, gridview, MyCardsFragment.this).showCardInDialog(cardInfo);
                }
            }
        });
    }


    /**
     * Writes the player count and formatted score into the you_have_cards format string; skipped
     * when the layout has no pack_info2 view.
     */
    private void refreshPackInfo() {
        TextView packInfo2 = (TextView) container.findViewById(R.id.pack_info2);
        if (packInfo2 != null) {
            packInfo2.setText(String.format(mainActivity.getString(R.string.you_have_cards),
                    cardService.getPlayersCount(), ActivityUtils.formatPrice(cardService.getScore())));
        }
    }

    public void refreshGrid() {
        CountryInfo countryFilter = mainActivity.getCountryInfo();
        RankInfo rankFilter = mainActivity.getRankInfo();
        CardTypeInfo cardTypeFilter = mainActivity.getCardTypeInfo();
        League leagueFilter = mainActivity.getLeagueFilter();
        Club clubFilter = mainActivity.getClubFilter();
        // Each unset filter is passed as null. In squad-builder mode the squad list for the
        // current SBC prefix is also passed, otherwise an empty list.
        myPlayers = cardService.getMyPlayers(pencilFilterOn, countryFilter != null ? countryFilter.countryId : null,
                rankFilter != null ? rankFilter.rank : null,
                cardTypeFilter != null ? cardTypeFilter.cardType : null,
                leagueFilter != null ? leagueFilter.id : null,
                clubFilter != null ? clubFilter.id : null,
                mainActivity.getPositionFilter(), mainActivity.getFavoritiesFilterOn(),
                mainActivity.getDuplicatesOnlyFilter(), mainActivity.isMyCardsInvokedBySquadBuilder() ? stateService.getMySquad(mainActivity.getSBCPrefix()):new ArrayList<Integer>());
        // gridview stays null until initViews runs, so an earlier call only refreshes myPlayers
        // and the info text.
        if (gridview != null) {
            gridview.setAdapter(new CardAdapter(myPlayers, getActivity(), inflater, cardService));
        }
        // refreshInfos reads myPlayers, so it must come after the query above.
        refreshInfos();
    }

    /**
     * With a country, the flag and the clear button are shown and the choose button is hidden;
     * with null, the reverse. The rank, card type and duplicates methods follow the same pattern.
     */
    public void refreshCountry(CountryInfo countryInfo) {
        ImageView chosenFlag = (ImageView) container.findViewById(R.id.chosen_flag);
        Button chooseCountry = (Button) container.findViewById(R.id.choose_country);
        Button clearCountry = (Button) container.findViewById(R.id.clear_country);

        if (countryInfo != null) {
            chosenFlag.setImageDrawable(activityUtils.getPngFlag(countryInfo.fileName));
            chosenFlag.setVisibility(View.VISIBLE);
            clearCountry.setVisibility(View.VISIBLE);
            chooseCountry.setVisibility(View.GONE);
        } else {
            chosenFlag.setVisibility(View.GONE);
            clearCountry.setVisibility(View.GONE);
            chooseCountry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only switches the visible controls; the filter value itself is stored on MainActivity by the
     * caller.
     */
    public void refreshDuplicatesOnly(boolean on) {
        View chosenDuplicates = container.findViewById(R.id.chosen_duplicates);
        Button chooseDuplicates = (Button) container.findViewById(R.id.choose_duplicates);
        Button clearDuplicates = (Button) container.findViewById(R.id.clear_duplicates);

        if (on) {
            chosenDuplicates.setVisibility(View.VISIBLE);
            clearDuplicates.setVisibility(View.VISIBLE);
            chooseDuplicates.setVisibility(View.GONE);
        } else {
            chosenDuplicates.setVisibility(View.GONE);
            clearDuplicates.setVisibility(View.GONE);
            chooseDuplicates.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the star icon between on and off; it does not change the filter.
     */
    public void refreshFavorites(boolean favoritiesFilterOn) {
        ImageView chooseFavorities = (ImageView) container.findViewById(R.id.choose_favorities);
        chooseFavorities.setImageResource(favoritiesFilterOn ? R.drawable.star_on2 : R.drawable.star_off2);
    }

    /**
     * The chosen rank is shown as its number in text.
     */
    public void refreshRank(RankInfo rankInfo) {
        TextView chosenRank = (TextView) container.findViewById(R.id.chosen_rank);
        Button chooseRank = (Button) container.findViewById(R.id.choose_rank);
        Button clearRank = (Button) container.findViewById(R.id.clear_rank);

        if (rankInfo != null) {
            chosenRank.setText(String.valueOf(rankInfo.rank));
            chosenRank.setVisibility(View.VISIBLE);
            clearRank.setVisibility(View.VISIBLE);
            chooseRank.setVisibility(View.GONE);
        } else {
            chosenRank.setVisibility(View.GONE);
            clearRank.setVisibility(View.GONE);
            chooseRank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the small card image named by the type's fileName.
     */
    public void refreshCardType(CardTypeInfo cardTypeInfo) {
        ImageView chosenCardType = (ImageView) container.findViewById(R.id.chosen_card_type);
        Button chooseCardType = (Button) container.findViewById(R.id.choose_card_type);
        Button clearCardType = (Button) container.findViewById(R.id.clear_card_type);

        if (cardTypeInfo != null) {
            chosenCardType.setImageDrawable(activityUtils.getPngSmallCard(cardTypeInfo.fileName));
            chosenCardType.setVisibility(View.VISIBLE);
            clearCardType.setVisibility(View.VISIBLE);
            chooseCardType.setVisibility(View.GONE);
        } else {
            chosenCardType.setVisibility(View.GONE);
            clearCardType.setVisibility(View.GONE);
            chooseCardType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty result shows the no_cards message; otherwise the message is hidden and the grid is
     * made visible.
     */
    private void refreshInfos() {
        TextView noPacksInfo = (TextView) container.findViewById(R.id.no_packs_info);

        if (myPlayers.isEmpty()) {
            noPacksInfo.setText(R.string.no_cards);
            noPacksInfo.setVisibility(View.VISIBLE);
        } else {
            noPacksInfo.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the header counts, then drops the card from the shown list and redraws; the query is
     * not run again, so the filters are not reapplied.
     */
    public void removeFromGrid(CardInfo cardInfo) {
        refreshPackInfo();

        myPlayers.remove(cardInfo);
        notifyGrid();
    }

    /**
     * Needs an adapter set by refreshGrid after initViews; the adapter is cast to BaseAdapter to
     * call notifyDataSetChanged.
     */
    public void notifyGrid() {
        ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Releases the drawables of the whole inflated layout each time the fragment stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
    
    /**
     * Returns -1, 0 or 1 for less, equal or greater, e.g. compareInts(3, 5) is -1 and
     * compareInts(5, 5) is 0.
     */
    public static int compareInts(int x, int y) {
        return x < y ? -1 : x == y ? 0 : 1;
    }

}
