/*
 * Sets up and shows an online match against one opponent. showDraw builds the own MatchSquad,
 * either from mainActivity.matchSquad or from the saved free squad. It picks the room variant from
 * currentSimulationKind and creates an auto-matched real-time room, with MatchSimulationManager as
 * its room, message and status listener. The manager later calls startMatch with both squads and a
 * seed. startMatch simulates the match, leaves the room, shows the score, win chance and goals,
 * and passes the outcome to recordResult, which updates missions or statistics for that kind.
 * resultRecorded makes any repeated startMatch call a no-op.
 */
package com.solvenix.dogefut18.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.missions.MissionManager;
import com.solvenix.dogefut18.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut18.missions.missions.WinDraftMission;
import com.solvenix.dogefut18.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut18.squadbuilder.DraftPrizeProgressFragment;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * A match against one opponent found through a Play Games room: both sides exchange their
 * squads, and each device computes the same match from the two squads and the shared seed.
 */
public class MatchFragment extends Fragment implements MatchSimulationManager.OnMatchStartedListener {

    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;
    /**
     * Set once the outcome has been counted. startMatch returns early afterwards, so stats are
     * never counted twice.
     */
    private boolean resultRecorded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.match_layout, container, false);
        // Reads the application through container, so this fragment must be inflated into a
        // non-null parent.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh fragment creates a room; a restored one does not start another.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        // Continue simply goes back through the activity.
        mainView.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        MatchSquad matchSquad = mainActivity.matchSquad;
        if (matchSquad == null) {
            // The hub's button plays the squad the free squad builder keeps; that builder opens
            // instead while the squad is not complete.
            StateService stateService = appManager.getStateService();
            String formation = stateService.getMySquadFormation("");
            matchSquad = new MatchSquad();
            matchSquad.formation = formation == null ? SquadBuilderFragment.DEFAULT_FORMATION : formation;
            matchSquad.players = new ArrayList<>();
            // The saved squad holds inventory ids. Each one is resolved to its card's id, which is
            // what MatchSquad.players carries.
            for (Integer id : stateService.getMySquad("")) {
                InventoryCard card = appManager.getCardService().getInventoryCard(id);
                if (card == null) {
                    mainActivity.gotoSquadBuilder(null);
                    return;
                }
                matchSquad.players.add(card.card.id);
            }
            // Marks the match as a friendly, so recordResult counts the friendly-match missions.
            mainActivity.currentSimulationKind = MainActivity.SimulationKind.SQUAD_BUILDER;
        }
        // The peer knows this side by its Play Games name, and both devices order the sides by
        // team name, so the own squad carries the same name.
        matchSquad.teamName = appManager.getStateService().getDisplayPlayerName();

        int variant;
        // The room variant separates draft, champions and friendly matches, because Play Games
        // auto-match only pairs rooms with the same variant.
        if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
            variant = MatchSimulationManager.VARIANT_DRAFT_MATCH;
        } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
            variant = MatchSimulationManager.VARIANT_FUT_CHAMPIONS_MATCH;
        } else {
            variant = MatchSimulationManager.VARIANT_SB_MATCH;
        }

        MatchSimulationManager matchManager = new MatchSimulationManager(mainActivity, matchSquad, this);
        // Kept on the activity so startMatch can leave the room through mainActivity.matchManager.
        mainActivity.matchManager = matchManager;

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(matchManager);
        roomConfigBuilder.setVariant(variant);
        roomConfigBuilder.setMessageReceivedListener(matchManager);
        roomConfigBuilder.setRoomStatusUpdateListener(matchManager);
        // Asks for exactly one auto-matched opponent (minimum 1, maximum 1) with an exclusive bit
        // mask of 0.
        roomConfigBuilder.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0));
        // Keeps the screen on while waiting for the room and the squad exchange.
        mainActivity.keepScreenOn();
        Games.RealTimeMultiplayer.create(mainActivity.mGoogleApiClient, roomConfigBuilder.build());
    }

    @Override
    public void startMatch(MatchSquad myMatchSquad, MatchSquad opponentMatchSquad, int seed) {
        // Ignores a callback that arrives after the fragment was detached, or after a result was
        // already recorded.
        if (!isAdded() || resultRecorded) {
            return;
        }
        MatchSimulation matchSimulation = new MatchSimulation(appManager.getCardDao(), appManager.getFormationDao(),
                appManager.getClubDao(), appManager.getLeagueDao(), myMatchSquad, opponentMatchSquad);
        MatchScorersOracle.MatchResultWithScorers result =
                MatchScorersOracle.getGoogleGamesSimulationMatchResult(new Random(seed), matchSimulation);
        // The room is left as soon as the result is known, before any view is updated.
        mainActivity.matchManager.leaveGameRoom();

        int myGoals = result.getMyGoalsCount();
        int opponentGoals = result.getOpponentGoalsCount();
        ((TextView) mainView.findViewById(R.id.match_status)).setText(R.string.match_finished);
        ((TextView) mainView.findViewById(R.id.my_team_name)).setText(myMatchSquad.teamName);
        ((TextView) mainView.findViewById(R.id.opponent_team_name)).setText(opponentMatchSquad.teamName);
        ((TextView) mainView.findViewById(R.id.match_score)).setText(myGoals + ":" + opponentGoals);
        ((TextView) mainView.findViewById(R.id.win_chance)).setText(getString(R.string.win_chance,
                MatchResultOracle.getChance(matchSimulation.getMyTeam().squadBuilder.getScore(),
                        matchSimulation.getOpponentTeam().squadBuilder.getScore())));
        mainView.findViewById(R.id.extra_time).setVisibility(result.hasExtraTime() ? View.VISIBLE : View.GONE);

        // Goals of both sides in minute order.
        Map<Integer, String> goals = new TreeMap<>();
        // Own goals get key minute*2 and opponent goals minute*2+1, so the TreeMap orders all
        // goals by minute with own goals first. For example, goals by both sides in minute 30 get
        // keys 60 and 61 and neither overwrites the other.
        for (Map.Entry<Integer, SBCard> goal : result.myGoals.entrySet()) {
            goals.put(goal.getKey() * 2, goal.getKey() + "' " + goal.getValue().getPlayerName() + " (" + myMatchSquad.teamName + ")");
        }
        for (Map.Entry<Integer, SBCard> goal : result.opponentGoals.entrySet()) {
            goals.put(goal.getKey() * 2 + 1, goal.getKey() + "' " + goal.getValue().getPlayerName() + " (" + opponentMatchSquad.teamName + ")");
        }
        LinearLayout goalsList = mainView.findViewById(R.id.goals_list);
        for (String goal : new ArrayList<>(goals.values())) {
            TextView textView = new TextView(mainActivity);
            textView.setText(goal);
            textView.setTextColor(getResources().getColor(R.color.squads_text));
            goalsList.addView(textView);
        }

        // The comparison is strict, so a draw such as 1:1 counts as a loss: it adds a champions
        // loss or ends a running draft.
        recordResult(myGoals > opponentGoals);
    }

    /**
     * Counts the match once for the missions, the champions record or the running draft.
     */
    private void recordResult(boolean win) {
        // Set before any counting, so a later startMatch stops at its guard.
        resultRecorded = true;
        StateService stateService = appManager.getStateService();
        switch (mainActivity.currentSimulationKind) {
            case SQUAD_BUILDER:
                MissionManager.increaseMissionCount(stateService, PlayFriendlyMatchMission.class);
                if (win) {
                    MissionManager.increaseMissionCount(stateService, WinFriendlyMatchMission.class);
                }
                break;
            case FUT_CHALLENGE:
                if (win) {
                    stateService.increaseFutChampionsWins();
                } else {
                    stateService.increaseFutChampionsLoses();
                }
                break;
            case DRAFT:
                if (win) {
                    // The incremented count is read back below to test for the final win.
                    stateService.setDraftWins(stateService.getDraftWins() + 1);
                    MissionManager.increaseMissionCount(stateService, WinDraftMission.class);
                }
                // A lost match, or the last win, ends the draft: only its prizes are left.
                if (!win || stateService.getDraftWins() >= DraftPrizeProgressFragment.MAX_WINS) {
                    stateService.setDraftSquad(new ArrayList<Integer>());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Releases the views' drawables whenever the fragment stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
