/*
 * Drives the position and league/club filter controls inside a given container. setupFilters wires
 * the choose and clear buttons, and the choose buttons open popup menus built from a fixed
 * position list or from the league and club maps. Every selection or clear first updates the
 * container's views through refreshPosition or refreshLeague, then reports the new value through
 * FilterCallBack. A null position, or a null league with a null club, means that filter was
 * cleared.
 */
package com.solvenix.dogefut18.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PopupCreator {

    private Map<Integer,League> leagues;
    /**
     * Clubs per league id, each with its owned count; only the inner map's values are used, and
     * their iteration order sets each club's menu index.
     */
    private final Map<Integer, Map<Integer, ClubInfo>> clubs;
    private Activity activity;
    /**
     * View group holding the filter buttons and the chosen position, club and flag views; every
     * view lookup goes through it.
     */
    private ViewGroup container;

    public PopupCreator(Activity activity, Map<Integer,League> leagues,
                        Map<Integer, Map<Integer, ClubInfo>> clubs, ViewGroup container) {
        this.activity = activity;
        this.leagues = leagues;
        this.clubs = clubs;
        this.container = container;
    }

    /**
     * The container must already hold all four buttons. Each clear button resets the shown state
     * before telling the callback, so the views and the listener agree on the null value.
     */
    public void setupFilters(FilterCallBack filterCallBack) {
        final Button postionFilterButton = (Button) container.findViewById(R.id.choose_position);
        postionFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] arr = new String[]{"GK", "ST", "CF", "CAM", "CDM", "CM",
                        "RM", "LM", "RW", "LW", "RWB", "LWB", "RB", "LB", "CB"};
                List<String> positions = Arrays.asList(arr);
                createFormationPopup(postionFilterButton, positions, filterCallBack);
            }
        });
        final Button leagueFilterButton = (Button) container.findViewById(R.id.choose_league);
        leagueFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupCreator.this.createLeaguePopup(leagueFilterButton, leagues, clubs, filterCallBack);
            }
        });
        Button clearPositionButton = (Button) container.findViewById(R.id.clear_position);
        clearPositionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refreshPosition(null);
                filterCallBack.onChangePosition(null);
            }
        });
        Button clearLeagueButton = (Button) container.findViewById(R.id.clear_country_league);
        clearLeagueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refreshLeague(null, null);
                filterCallBack.onChangeLeague(null, null);
            }
        });
    }

    private void createFormationPopup(Button button, final List<String> positionList,
                                      final FilterCallBack filterCallBack) {
        PopupMenu menu = new PopupMenu(activity, button);
        Menu menubar = menu.getMenu();
        // Each entry's item id and order equal its list index, so CAM at index 3 gets id 3 and a
        // click reads the position back with positionList.get(3).
        for (int i = 0; i < positionList.size(); i++) {
            menubar.addSubMenu(0, i, i, positionList.get(i));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String position = positionList.get(item.getItemId());
                refreshPosition(position);
                filterCallBack.onChangePosition(position);
                return true;
            }
        });
        menu.show();
    }

    /**
     * Item ids at or above this value mark entries in a league's club submenu, while plain league
     * entries use the league id, so league ids must stay below it for the click handler to tell
     * them apart.
     */
    private static final int MENU_ITEM_SHIFT = 10000;
    private void createLeaguePopup(Button button, final Map<Integer,League> leagues,
                                   final Map<Integer, Map<Integer, ClubInfo>> clubs,
                                   final FilterCallBack filterCallBack) {
        PopupMenu menu = new PopupMenu(activity, button);
        Menu menubar = menu.getMenu();
        // Hidden leagues get no entry. A league with clubs gets a submenu whose entries carry the
        // league id as group id: an All entry with id MENU_ITEM_SHIFT, then each club at
        // MENU_ITEM_SHIFT + index + 1, labelled with its code and owned count, so the third club
        // of league 13 gets id 10003 in group 13.
        for (League league: leagues.values()) {
            if(!league.hidden) {

                SubMenu leagueMenu = menubar
                        .addSubMenu(0, league.id, league.id, league.code);
                if (clubs != null && clubs.get(league.id) != null && clubs.get(league.id).size() > 0) {
                    leagueMenu.addSubMenu(league.id, MENU_ITEM_SHIFT, 0, activity.getString(R.string.all) + " " + league.code);
                    List<ClubInfo> myClubs = clubs.get(league.id) != null ?
                            new ArrayList<>(clubs.get(league.id).values()) :
                            null;
                    if (myClubs != null) {
                        for (int i = 0; i < myClubs.size(); i++) {
                            ClubInfo club = myClubs.get(i);
                            leagueMenu.addSubMenu(league.id, MENU_ITEM_SHIFT + i + 1, i + 1, club.club.code + " (" + club.have + ")");
                        }
                    }
                }
            }
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final int itemId = item.getItemId();
                // Plain league entry: if the league has clubs, returning false leaves the click
                // unconsumed so its submenu makes the choice; otherwise the league is selected
                // with no club.
                if(itemId < MENU_ITEM_SHIFT) {
                    if(clubs != null && clubs.get(itemId) != null && clubs.get(itemId).size() > 0) {
                        return false;
                    }
                    else {
                        League league = leagues.get(itemId);
                        refreshLeague(league, null);
                        filterCallBack.onChangeLeague(league, null);
                        return true;
                    }
                }
                else if(itemId == MENU_ITEM_SHIFT) {
                    // All entry: the group id is the league id, and the league is selected without
                    // a club.
                    int groupId = item.getGroupId();
                    League league = leagues.get(groupId);
                    refreshLeague(league, null);
                    filterCallBack.onChangeLeague(league, null);
                    return true;
                }
                else if(itemId > MENU_ITEM_SHIFT) {
                    // Club entry: the index comes back as itemId - MENU_ITEM_SHIFT - 1 (10003
                    // gives 2) from a fresh copy of the same values, so the club map must not
                    // change between showing the menu and the click, or a different club is
                    // picked.
                    int groupId = item.getGroupId();
                    League league = leagues.get(groupId);
                    ClubInfo clubInfo = new ArrayList<>(clubs.get(item.getGroupId()).values()).get(item.getItemId() - MENU_ITEM_SHIFT - 1);
                    Club club = clubInfo.club;
                    refreshLeague(league, club);
                    filterCallBack.onChangeLeague(league, club);
                    return true;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * A non-null league shows the flag drawable named f_ plus its flagId and swaps the choose
     * button for the clear button, and the club code appears only when a club is given. A null
     * league hides the flag, the club and the clear button, shows the choose button, and ignores
     * club.
     */
    public void refreshLeague(League league, Club club) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        TextView clubView = (TextView) container.findViewById(R.id.chosen_club);
        ImageView flagView = (ImageView) container.findViewById(R.id.chosen_flag_league);
        Button choose = (Button) container.findViewById(R.id.choose_league);
        Button clear = (Button) container.findViewById(R.id.clear_country_league);
        if(league != null) {
            Drawable flag = activityUtils.getPngFlag("f_" + league.flagId);
            flagView.setImageDrawable(flag);
            flagView.setVisibility(View.VISIBLE);

            clear.setVisibility(View.VISIBLE);
            choose.setVisibility(View.GONE);
            if(club != null) {
                clubView.setVisibility(View.VISIBLE);
                clubView.setText(club.code);
            } else {
                clubView.setVisibility(View.GONE);
            }
        } else {
            clubView.setVisibility(View.GONE);
            flagView.setVisibility(View.GONE);
            clear.setVisibility(View.GONE);
            choose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the position text and swaps the choose button for the clear button; null hides the
     * text and brings the choose button back.
     */
    public void refreshPosition(String position) {
        final TextView textView = (TextView) container.findViewById(R.id.chosen_position);

        final Button choosePosition = (Button) container.findViewById(R.id.choose_position);
        Button clearPosition = (Button) container.findViewById(R.id.clear_position);
        if(position != null) {
            textView.setText(position);
            textView.setVisibility(View.VISIBLE);
            clearPosition.setVisibility(View.VISIBLE);
            choosePosition.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            clearPosition.setVisibility(View.GONE);
            choosePosition.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called after the views are updated; onChangeLeague gets a null club when a whole league is
     * chosen.
     */
    public interface FilterCallBack {
        void onChangePosition(String position);
        void onChangeLeague(League league, Club club);
    }

    /**
     * Club paired with the count shown in brackets after its code in the league popup.
     */
    public static class ClubInfo {
        public Club club;
        public int have;
    }

}
