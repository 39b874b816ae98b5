/*
 * Shows the current draft's wins and the packs PrizeGenerator gives for that many wins, and offers
 * one of two actions depending on the stored draft state. A squad with no place left at 0 means
 * the draft is running, and the next match button starts a draft simulation from the stored squad
 * and formation. An empty or missing squad that still has a stored formation means the draft has
 * ended. Claiming then inserts every prize pack, clears the formation and the wins, shows the
 * reward dialog and redraws.
 */
package com.solvenix.dogefut18.squadbuilder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.match.MatchSquad;
import com.solvenix.dogefut18.match.PrizeGenerator;
import com.solvenix.dogefut18.mycases.RewardDialogCreator;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wins of the running draft and the packs they are worth. While the draft runs the next match
 * can be played; once it has ended (a loss or the last win) its prizes are claimed.
 */
public class DraftPrizeProgressFragment extends Fragment {

    /**
     * Upper bound shown in the wins counter, as wins of MAX_WINS.
     */
    public static final int MAX_WINS = 4;

    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.draft_prize_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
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
        final StateService stateService = appManager.getStateService();
        final int wins = stateService.getDraftWins();
        // Prizes are worked out once per draw from the stored wins, and both the list and the
        // claim use them.
        final List<String> prizes = new PrizeGenerator(wins).getPrizesPacks();
        List<Integer> squad = stateService.getDraftSquad();
        // A squad that still has an empty place (0) counts as neither running nor ended, so both
        // buttons stay hidden.
        boolean running = squad != null && !squad.isEmpty() && !squad.contains(0);
        // A draft that has ended keeps its formation until the prizes are claimed.
        boolean ended = (squad == null || squad.isEmpty()) && stateService.getDraftSquadFormation() != null;

        ((TextView) mainView.findViewById(R.id.draft_wins)).setText(getString(R.string.draft_wins, wins, MAX_WINS));
        StringBuilder prizeNames = new StringBuilder();
        for (String prize : prizes) {
            Case prizeCase = appManager.getCaseDao().findByKey(prize);
            // Falls back to the raw pack key when no case is found for it.
            prizeNames.append(prizeCase != null ? prizeCase.name : prize).append('\n');
        }
        ((TextView) mainView.findViewById(R.id.draft_prizes)).setText(prizeNames.toString().trim());

        View nextMatch = mainView.findViewById(R.id.next_match_button);
        nextMatch.setVisibility(running ? View.VISIBLE : View.GONE);
        nextMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchSquad matchSquad = new MatchSquad();
                // The squad and formation are read again at click time and the squad is copied, so
                // the match does not share the stored list.
                matchSquad.players = new ArrayList<>(stateService.getDraftSquad());
                matchSquad.formation = stateService.getDraftSquadFormation();
                mainActivity.matchSquad = matchSquad;
                mainActivity.currentSimulationKind = MainActivity.SimulationKind.DRAFT;
                mainActivity.onClickSimulation(null);
            }
        });

        View claim = mainView.findViewById(R.id.claim_button);
        claim.setVisibility(ended ? View.VISIBLE : View.GONE);
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String prize : prizes) {
                    appManager.getMyPacksDao(mainActivity).insertCase(prize);
                }
                // Clearing the formation makes ended false on the redraw below, which hides the
                // claim button so the prizes cannot be claimed twice.
                stateService.setDraftSquadFormation(null);
                stateService.setDraftWins(0);
                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prizes.get(0), prizes.get(1), prizes.get(2), false);
                showDraw();
            }
        });
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
