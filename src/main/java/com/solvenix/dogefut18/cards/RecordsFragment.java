/*
 * Shows the player's stored records and wires five buttons that each open a leaderboard screen on
 * the main activity. The three values are read from the card service once, while the view is
 * built, so they are not refreshed while the fragment stays on screen. A later onCreateView reads
 * them again.
 */
package com.solvenix.dogefut18.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

/**
 * The player's records (best pack, top 12, opened packs) with a button to each leaderboard.
 */
public class RecordsFragment extends Fragment {
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mainView = (ViewGroup) inflater.inflate(R.layout.records_layout, container, false);
        // The host must be a MainActivity, or this cast fails. The click listeners below keep this
        // reference.
        final MainActivity mainActivity = (MainActivity) getActivity();
        CardService cardService = mainActivity.getAppManager().getCardService();

        ((TextView) mainView.findViewById(R.id.record_best_pack)).setText(
                getString(R.string.your_best_pack) + ActivityUtils.formatPrice(cardService.getBestPackScore()) + " " + getString(R.string.points));
        ((TextView) mainView.findViewById(R.id.record_top12)).setText(
                getString(R.string.top12) + ": " + ActivityUtils.formatPrice(cardService.getTop12Players().price) + " " + getString(R.string.points));
        ((TextView) mainView.findViewById(R.id.record_opened_packs)).setText(
                getString(R.string.opened_packs, cardService.getOpenedPackCount()));

        mainView.findViewById(R.id.leaderboard_best_pack_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showBestPackLeaderboard();
            }
        });
        // The top-12 button is the only one that does more than open a board.
        mainView.findViewById(R.id.leaderboard_top12_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is submitted on every click, before the leaderboard is shown.
                mainActivity.submitScoreTop12();
                mainActivity.showTop12Leaderboard();
            }
        });
        mainView.findViewById(R.id.leaderboard_best_squad_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showBestSquadLeaderboard();
            }
        });
        mainView.findViewById(R.id.leaderboard_best_squad_no_icons_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showBestSquadWithoutLegendsLeaderboard();
            }
        });
        mainView.findViewById(R.id.leaderboard_best_draft_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showBestDraftLeaderboard();
            }
        });
        return mainView;
    }

    @Override
    public void onStop() {
        // Drawables in the view tree are released when the fragment stops, before the superclass
        // handles the stop.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
