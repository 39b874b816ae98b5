/*
 * Shows a grid of squad building challenges: either the top level or the children of the group
 * stored in mainActivity.parentSBC. onCreateView inflates the layout and caches the app manager
 * and the activity. onViewCreated fills the grid through showDraw only when there is no saved
 * state; showDraw loads the challenge list that both the adapter and the click listener index by
 * position. Clicking a group stores it as the new parent and navigates again, so the fragment then
 * lists its children. A single challenge opens the squad builder unless it is finished and not
 * reusable. Each tile shows the reward card or a flag, a name and a status.
 */
package com.solvenix.dogefut18.sbc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The challenges: the top level, or the children of mainActivity.parentSBC. A group opens its
 * children; a single challenge opens the squad builder.
 */
public class SBCFragment extends Fragment {

    private ViewGroup mainView;
    private LayoutInflater inflater;
    private AppManager appManager;
    private MainActivity mainActivity;
    /**
     * The adapter and the click listener both read this list by grid position, so it must be set
     * before either runs.
     */
    private List<SquadBuilderChallange> challenges;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.sbc_layout, container, false);
        // The application is reached through the container's context, so the fragment must be
        // inflated into a parent view.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showDraw runs only when the fragment starts without saved state.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        // Builds the list for the current parent. Copying the map's values into an ArrayList gives
        // the positional access the grid needs, in the map's iteration order.
        challenges = new ArrayList<>(new SBCManager(appManager.getNationDao()).getSBCs(mainActivity.parentSBC, true).values());
        GridView gridView = mainView.findViewById(R.id.gridview);
        gridView.setAdapter(new SBCAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SquadBuilderChallange sbc = challenges.get(position);
                // A non-null childSBCs marks a group. The parent is set before gotoSBC because the
                // next list is read from mainActivity.parentSBC.
                if (sbc.childSBCs != null) {
                    mainActivity.parentSBC = sbc;
                    mainActivity.gotoSBC();
                } else if (!sbc.reusable && appManager.getStateService().isSBCFinished(sbc.code)) {
                    Toast.makeText(mainActivity, R.string.sbc_already_finished, Toast.LENGTH_SHORT).show();
                } else {
                    mainActivity.gotoSquadBuilder(sbc);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Releases the drawables of the inflated views when the fragment stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }

    /**
     * Every tile is built from scratch out of challenges. convertView is not reused, so each call
     * inflates a new layout.
     */
    private class SBCAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return challenges.size();
        }

        @Override
        public Object getItem(int position) {
            return challenges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.sbc_elem_layout, parent, false);
            SquadBuilderChallange sbc = challenges.get(position);
            StateService stateService = appManager.getStateService();
            CardService cardService = appManager.getCardService();

            ViewGroup cardContainer = itemView.findViewById(R.id.sbc_card);
            ImageView flag = itemView.findViewById(R.id.sbc_flag);
            TextView name = itemView.findViewById(R.id.sbc_name);
            // When a tile has a reward card, the card takes the place of the flag. The card's own
            // done marker is hidden because the status text shows completion.
            if (sbc.rewardPlayerId != null) {
                // The reward card is the tile, as in the missions grid.
                ViewGroup cardView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, cardContainer, false);
                // The result is used without a null check, so the reward id must exist in the card
                // table.
                Card card = cardService.getCardDao().findById(sbc.rewardPlayerId);
                CardAdapter.initCardViews(cardView, new ActivityUtils(mainActivity), card, false, false,
                        cardService.hasTrueName(card.playerId), 0, cardService);
                cardView.findViewById(R.id.done_text_view).setVisibility(View.GONE);
                cardContainer.addView(cardView);
                flag.setVisibility(View.GONE);
            } else if (sbc.flagResId != 0) {
                flag.setImageResource(sbc.flagResId);
            }
            if (sbc.name != null) {
                name.setText(sbc.name);
            } else if (sbc.childSBCs != null && !sbc.requirements.isEmpty()) {
                // A group is described by its only requirement, e.g. "every European nation".
                name.setText(sbc.requirements.get(0).getText(mainActivity));
            }
            // textColor must be a string Color.parseColor accepts, such as "#FF0000"; any other
            // string makes it throw IllegalArgumentException.
            if (sbc.textColor != null) {
                name.setTextColor(android.graphics.Color.parseColor(sbc.textColor));
            }

            TextView status = itemView.findViewById(R.id.sbc_status);
            // A group shows how many children are finished, such as "2/5" when two of five are
            // done. Once the group's own code is finished, it shows the done text instead.
            if (sbc.childSBCs != null) {
                int done = 0;
                for (SquadBuilderChallange child : sbc.childSBCs.values()) {
                    if (stateService.isSBCFinished(child.code)) {
                        done++;
                    }
                }
                status.setText(stateService.isSBCFinished(sbc.code) ? getString(R.string.done) : done + "/" + sbc.childSBCs.size());
            } else if (!sbc.reusable && stateService.isSBCFinished(sbc.code)) {
                status.setText(R.string.done);
            } else {
                // Any other tile shows its pack text when set. Otherwise the empty string keeps
                // the status blank.
                status.setText(sbc.pack != null ? sbc.pack : "");
            }
            return itemView;
        }
    }
}
