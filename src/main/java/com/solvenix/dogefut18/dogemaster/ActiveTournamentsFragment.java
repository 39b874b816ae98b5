/*
 * Shows the player's chosen flag and a grid of active tournaments, loading the list through the
 * main activity's tournament DAO when the DAO does not already hold active tournaments.
 * onCreateView stores the inflater, parent container and activity. onViewCreated then runs
 * showDraw, which finds the views, wires the flag and trophy buttons and calls refreshGrid.
 * refreshGrid either shows the grid at once or shows the connecting layout, logs in, fetches the
 * list and then shows the grid. showDraw stores the views in fields that refreshGrid and showGrid
 * reuse, so it must run before refreshTournaments.
 */
package com.solvenix.dogefut18.dogemaster;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.List;

public class ActiveTournamentsFragment extends Fragment {

    private ViewGroup mainView;
    private GridView gridView;
    private View connectingLayoutView;
    private View tournamentLayoutView;
    private MainActivity mainActivity;

    private AppManager appManager;
    private ViewGroup container;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The container is kept because showDraw finds every child view through it, not through
        // mainView; the next lines also read its context, so this fragment needs a non-null
        // container.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.tournaments_list_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showDraw runs only on a fresh creation, not when a saved state bundle is passed in.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {

        ImageView flagImage = container.findViewById(R.id.flag_image);
        Button flagButton = container.findViewById(R.id.flag_button);

        int flagId = mainActivity.getStateService().getFlagOrDefault();
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        // The drawable name is the prefix plus the stored flag id, so flag 12 loads "f_12".
        flagImage.setImageDrawable(activityUtils.getPngFlag("f_" + flagId));

        flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoChooseFlag();
            }
        });

        gridView = container.findViewById(R.id.gridview);
        tournamentLayoutView = container.findViewById(R.id.tournament_layout);
        connectingLayoutView = container.findViewById(R.id.connecting_server_layout);

        View tournamentTrophies = container.findViewById(R.id.tournament_cups);
        tournamentTrophies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoTournamentThropy();
            }
        });

        // refreshGrid uses gridView and both layout views found above, so it must come after those
        // lookups.
        refreshGrid();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });

    }

    public void refreshTournaments() {
        refreshGrid();
    }

    public void refreshGrid() {
        // When the DAO already reports active tournaments, the grid is built at once with no login
        // or retrieval.
        if (mainActivity.firebaseTournamentDao.hasActiveTournaments()) {
            showGrid();
        } else {
            // The connecting layout stays visible until showGrid runs; if login fails, only a
            // toast is shown and this layout remains.
            connectingLayoutView.setVisibility(View.VISIBLE);
            tournamentLayoutView.setVisibility(View.GONE);

            final FirebaseTournamentDao firebaseTournamentDao = mainActivity.firebaseTournamentDao;
            firebaseTournamentDao.login(mainActivity.getStateService().getPlayerId(),
                    mainActivity.getStateService().getDisplayPlayerName(),
                    new FirebaseTournamentDao.LoginCallBack() {
                        @Override
                        public void onLogin(boolean success) {
                            if (success) {
                                firebaseTournamentDao.retrieveTournamentsList(new FirebaseTournamentDao.RetrieveTournamentsCallBack() {
                                    @Override
                                    public void onRetrieveTournaments(List<ActiveTournament> activeTournaments) {

                                        // The callback can arrive after the fragment has been
                                        // detached; isAdded keeps the dialogs and view updates
                                        // from running then.
                                        if (ActiveTournamentsFragment.this.isAdded()) {
                                            // A null list shows a server-down dialog and an empty
                                            // one an update-app dialog; in every case showGrid
                                            // still runs and reads the DAO's own list, not this
                                            // argument.
                                            if (activeTournaments == null) {
                                                showAlertDialog(R.string.server_down_tournament);
                                            } else if (activeTournaments.size() == 0) {
                                                showAlertDialog(R.string.please_update_app_tournaments);
                                            }
                                            showGrid();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(mainActivity, R.string.gamehelper_sign_in_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    private void showAlertDialog(int resId) {
        AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
        ad.setTitle(R.string.error);
        ad.setMessage(resId);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = ad.create();
        // Any exception thrown while showing the dialog is caught and dropped, so the retrieval
        // callback goes on to showGrid.
        try {
            alert.show();
        } catch (Exception ex) {

        }
    }

    private void showGrid() {
        connectingLayoutView.setVisibility(View.GONE);
        tournamentLayoutView.setVisibility(View.VISIBLE);
        // Each call builds a new adapter from the DAO's current list, replacing the previous one.
        gridView.setAdapter(new TournamentAdapter(mainActivity.firebaseTournamentDao.getActiveTournamentsList(), mainActivity, inflater));
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
