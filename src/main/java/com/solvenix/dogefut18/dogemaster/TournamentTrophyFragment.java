/*
 * Loads the tournaments the player has won from the tournament DAO when the view is first created.
 * It shows them in a grid through TrophyAdapter, or shows a no-trophies text when the list is
 * empty. The list arrives by callback, so the callback checks that the fragment is still attached
 * before it touches the views.
 */
package com.solvenix.dogefut18.dogemaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvenix.dogefut18.adapter.Trophy;
import com.solvenix.dogefut18.adapter.TrophyAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

/**
 * The tournaments this player has won, with how many times.
 */
public class TournamentTrophyFragment extends Fragment {

    private ViewGroup mainView;
    /**
     * Kept from onCreateView for the adapter, which is built later in the callback.
     */
    private LayoutInflater inflater;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.tournament_trophy_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only on first creation, not when restoring from a saved state.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        mainActivity.firebaseTournamentDao.retrieveTrophies(new FirebaseTournamentDao.RetrieveTrophiesCallBack() {
            @Override
            public void onRetrieveTrophies(List<Trophy> trophies) {
                // The callback can arrive after the fragment is detached, and then the views are
                // left alone.
                if (!isAdded()) {
                    return;
                }
                // An empty list still sets an empty adapter; only the no-trophies text tells it
                // apart.
                mainView.findViewById(R.id.no_trophies).setVisibility(trophies.isEmpty() ? View.VISIBLE : View.GONE);
                GridView gridView = mainView.findViewById(R.id.gridview);
                gridView.setAdapter(new TrophyAdapter(trophies, mainActivity, inflater));
            }
        });
    }

    @Override
    public void onStop() {
        // Drawables in the view tree are released when the fragment stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
