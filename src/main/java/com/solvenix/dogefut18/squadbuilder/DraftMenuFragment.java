/*
 * Shows the draft menu and wires three buttons to MainActivity navigation: the draft itself, the
 * draft prize progress and the best-draft leaderboard. The fragment keeps no state of its own.
 * showDraw sets only the listeners and runs from onViewCreated when no saved state is passed in.
 */
package com.solvenix.dogefut18.squadbuilder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

/**
 * The draft menu: the draft, its prizes, the best-draft leaderboard; the latest cards and the team
 * of the week buttons call MainActivity's handlers from the layout.
 */
public class DraftMenuFragment extends Fragment {

    private ViewGroup mainView;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.draft_menu_layout, container, false);
        // The host must be MainActivity, because every button handler calls its methods.
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        mainView.findViewById(R.id.draft_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoDraft();
            }
        });
        mainView.findViewById(R.id.draft_prizes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoDraftPrizeProgress();
            }
        });
        mainView.findViewById(R.id.best_draft_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showBestDraftLeaderboard();
            }
        });
    }

    @Override
    public void onStop() {
        // Releases the layout's drawables when the screen stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
