/*
 * Shows one tournament bracket and reveals it one round at a time. showDraw registers a callback
 * with the tournament DAO that fills the players array by slot and replaces the scores list. Every
 * callback and every watch click calls refresh, which rebuilds the whole bracket list from those
 * two fields and the tournament's current round. Pairings are not stored but recomputed from the
 * scores, with each round pairing the winners of two adjacent matches of the round before. A round
 * can be watched only once all teams and all results are present, and watching the final pays the
 * prizes.
 */
package com.solvenix.dogefut18.dogemaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.match.MatchScorersOracle;
import com.solvenix.dogefut18.match.MatchSimulation;
import com.solvenix.dogefut18.match.MatchSquad;
import com.solvenix.dogefut18.match.PrizeGenerator;
import com.solvenix.dogefut18.missions.MissionManager;
import com.solvenix.dogefut18.missions.missions.WinTournamentMission;
import com.solvenix.dogefut18.mycases.RewardDialogCreator;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * The bracket of the current tournament: 16 teams in slots 0-15, then the 15 results the server
 * writes (8 round-of-16 matches, 4 quarterfinals, 2 semifinals, the final; goals1 belongs to the
 * lower slot of a pair). The results are revealed one round at a time; the own match of a round is
 * replayed with its scorers, and the last round pays the prizes.
 */
public class TournamentFragment extends Fragment {

    /**
     * Number of slots; slots 0 to 15 index the players array.
     */
    private static final int TEAMS = 16;
    /**
     * Index in scores of each round's first match, with a last entry of 15 as the total. Round r
     * has ROUND_FIRST_MATCH[r+1] - ROUND_FIRST_MATCH[r] matches, which gives 8, 4, 2 and 1.
     */
    private static final int[] ROUND_FIRST_MATCH = {0, 8, 12, 14, 15};
    /**
     * One label per round. Its length, 4, also serves as the round count and as the current-round
     * value that means every round has been watched.
     */
    private static final int[] ROUND_NAMES = {R.string.final_1_8, R.string.quarterfinal, R.string.semi_final, R.string.final_final};

    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;
    /**
     * Kept so onStop can cancel it and stop callbacks into a stopped fragment.
     */
    private FirebaseTournamentDao.RetrievePlayersTask retrievePlayersTask;
    /**
     * Filled by slot as teams arrive; an entry stays null until its team is known.
     */
    private final ChampionPlayer[] players = new ChampionPlayer[TEAMS];
    /**
     * Null until the first scores callback; each callback replaces the whole list.
     */
    private List<Score> scores;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.tournament_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws only on first creation; with a saved state, showDraw is not called here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        final Tournament tournament = mainActivity.firebaseTournamentDao.getCurrentTournament();
        // Without a current tournament there is nothing to draw, so the status explains this and
        // the watch button is hidden.
        if (tournament == null) {
            ((TextView) mainView.findViewById(R.id.tournament_status)).setText(R.string.tournament_not_loaded);
            mainView.findViewById(R.id.watch_button).setVisibility(View.GONE);
            return;
        }
        ((TextView) mainView.findViewById(R.id.tournament_title)).setText(tournament.getActiveTournament().name);
        mainView.findViewById(R.id.watch_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchNextRound(tournament);
            }
        });
        // Each callback updates one field and redraws. The task is stored so onStop can cancel it.
        retrievePlayersTask = mainActivity.firebaseTournamentDao.retrievePlayers(new FirebaseTournamentDao.RetrievePlayersCallBack() {
            @Override
            public void onAddPlayer(int slot, ChampionPlayer championPlayer) {
                players[slot] = championPlayer;
                refresh(tournament);
            }

            @Override
            public void onAddScores(List<Score> newScores) {
                scores = newScores;
                refresh(tournament);
            }
        });
        // Draws once right away, so the waiting state shows before any callback arrives.
        refresh(tournament);
    }

    private int countPlayers() {
        int count = 0;
        for (ChampionPlayer player : players) {
            if (player != null) {
                count++;
            }
        }
        return count;
    }

    private boolean isReady() {
        // Ready needs all 16 slots filled and at least 15 results, one for each match of the
        // bracket.
        return countPlayers() == TEAMS && scores != null && scores.size() >= ROUND_FIRST_MATCH[4];
    }

    /**
     * The slot of the team that comes out of match m of round r (0-based within the round).
     */
    private int winnerSlot(int round, int match) {
        // Recurses down to round 0, where match m is played by slots 2m and 2m+1. In later rounds,
        // each side is the winner of match 2m or 2m+1 of the round before. Example: round 1 match
        // 0 is played by the winners of round 0 matches 0 (slots 0 and 1) and 1 (slots 2 and 3),
        // and its result is scores[8 + 0].
        int first = round == 0 ? match * 2 : winnerSlot(round - 1, match * 2);
        int second = round == 0 ? match * 2 + 1 : winnerSlot(round - 1, match * 2 + 1);
        // A winner index of 0 picks the first side; any other value picks the second.
        return scores.get(ROUND_FIRST_MATCH[round] + match).getWinnerIndex() == 0 ? first : second;
    }

    private int[] matchSlots(int round, int match) {
        if (round == 0) {
            return new int[]{match * 2, match * 2 + 1};
        }
        return new int[]{winnerSlot(round - 1, match * 2), winnerSlot(round - 1, match * 2 + 1)};
    }

    private boolean isMine(int slot) {
        // False for an empty slot or a team without a uid, so neither case reaches the comparison.
        return players[slot] != null && players[slot].uid != null
                && players[slot].uid.equals(appManager.getStateService().getPlayerId());
    }

    private void refresh(Tournament tournament) {
        // Callbacks can arrive after the fragment is detached, when getString cannot be used, so
        // the redraw is skipped.
        if (!isAdded()) {
            return;
        }
        int round = tournament.getCurrentRound();
        TextView status = mainView.findViewById(R.id.tournament_status);
        LinearLayout bracket = mainView.findViewById(R.id.bracket_list);
        // The list is rebuilt from scratch on every refresh, so repeated callbacks never duplicate
        // lines.
        bracket.removeAllViews();
        View watchButton = mainView.findViewById(R.id.watch_button);

        // Until the bracket is ready, only the teams that have arrived are listed, in slot order,
        // and nothing can be watched.
        if (!isReady()) {
            status.setText(getString(R.string.tournament_waiting, countPlayers(), TEAMS));
            for (ChampionPlayer player : players) {
                if (player != null) {
                    addLine(bracket, player.name, false);
                }
            }
            watchButton.setVisibility(View.GONE);
            return;
        }
        // The status names the round to watch next. At round 4, every round has been watched and
        // the tournament shows as finished.
        status.setText(round < ROUND_NAMES.length ? getString(ROUND_NAMES[round]) : getString(R.string.tournament_finished));
        for (int r = 0; r < ROUND_NAMES.length; r++) {
            addLine(bracket, getString(ROUND_NAMES[r]), true);
            int matches = ROUND_FIRST_MATCH[r + 1] - ROUND_FIRST_MATCH[r];
            for (int m = 0; m < matches; m++) {
                int[] slots = matchSlots(r, m);
                // Rounds already watched show their score; the round about to be watched shows
                // placeholders.
                String result = r < round ? scores.get(ROUND_FIRST_MATCH[r] + m).toString() : "-:-";
                addLine(bracket, players[slots[0]].name + "  " + result + "  " + players[slots[1]].name,
                        isMine(slots[0]) || isMine(slots[1]));
            }
            // Stops after listing the next unwatched round, so later rounds stay hidden, since
            // their pairings would give away earlier winners. At round 4, the loop ends by itself
            // after the final.
            if (r >= round) {
                break;
            }
        }
        watchButton.setVisibility(round < ROUND_NAMES.length ? View.VISIBLE : View.GONE);
    }

    private void addLine(LinearLayout list, String text, boolean highlighted) {
        TextView textView = new TextView(mainActivity);
        textView.setText(text);
        // Opaque yellow marks lines that include the user's team, and opaque white is used for the
        // rest.
        textView.setTextColor(highlighted ? 0xFFFFD600 : 0xFFFFFFFF);
        list.addView(textView);
    }

    /**
     * Reveals the next round and replays the own match of it; after the final the prizes are paid.
     */
    private void watchNextRound(Tournament tournament) {
        // Does nothing before the bracket is complete or once the final has been watched.
        if (!isReady() || tournament.getCurrentRound() >= ROUND_NAMES.length) {
            return;
        }
        int round = tournament.getCurrentRound();
        TextView myMatch = mainView.findViewById(R.id.my_match);
        // Cleared first, so in a round without the user's team, after elimination, no old replay
        // stays on screen.
        myMatch.setText("");
        int matches = ROUND_FIRST_MATCH[round + 1] - ROUND_FIRST_MATCH[round];
        for (int m = 0; m < matches; m++) {
            int[] slots = matchSlots(round, m);
            if (isMine(slots[0]) || isMine(slots[1])) {
                // The last argument tells replay which side is the user's, so the score and
                // scorers read from the user's side.
                myMatch.setText(replay(players[slots[0]], players[slots[1]], scores.get(ROUND_FIRST_MATCH[round] + m), isMine(slots[0])));
            }
        }
        // The round counter is advanced through the DAO. The check below reads the tournament's
        // round after that call, so prizes are paid only once it has reached 4.
        mainActivity.firebaseTournamentDao.increaseCurrentRound();
        if (tournament.getCurrentRound() >= ROUND_NAMES.length) {
            payPrizes();
        }
        refresh(tournament);
    }

    private String replay(ChampionPlayer first, ChampionPlayer second, Score score, boolean firstIsMine) {
        ChampionPlayer me = firstIsMine ? first : second;
        ChampionPlayer opponent = firstIsMine ? second : first;
        MatchSimulation matchSimulation = new MatchSimulation(appManager.getCardDao(), appManager.getFormationDao(),
                appManager.getClubDao(), appManager.getLeagueDao(), toMatchSquad(me), toMatchSquad(opponent));
        // The generator is seeded from the score, so replaying the same result uses the same seed;
        // a 2:1 score gives 2*31+1 = 63.
        MatchScorersOracle.MatchResultWithScorers result = MatchScorersOracle.getMatchResultWithScores(
                new Random(score.goals1 * 31 + score.goals2), matchSimulation, score, firstIsMine);
        // Keys are minute*2 for the user's goals and minute*2+1 for the opponent's. The TreeMap
        // therefore lists goals by minute, with the user's goal first within a minute, and the two
        // sides never share a key. A 45th-minute goal gets key 90 or 91.
        Map<Integer, String> goals = new TreeMap<>();
        for (Map.Entry<Integer, SBCard> goal : result.myGoals.entrySet()) {
            goals.put(goal.getKey() * 2, goal.getKey() + "' " + goal.getValue().getPlayerName() + " (" + me.name + ")");
        }
        for (Map.Entry<Integer, SBCard> goal : result.opponentGoals.entrySet()) {
            goals.put(goal.getKey() * 2 + 1, goal.getKey() + "' " + goal.getValue().getPlayerName() + " (" + opponent.name + ")");
        }
        // The header puts the user's team first, whichever side of the pair it had.
        StringBuilder text = new StringBuilder(me.name + " " + result.getMyGoalsCount() + ":" + result.getOpponentGoalsCount() + " " + opponent.name);
        for (String goal : goals.values()) {
            text.append('\n').append(goal);
        }
        return text.toString();
    }

    private static MatchSquad toMatchSquad(ChampionPlayer player) {
        MatchSquad matchSquad = new MatchSquad();
        // The squad shares the player's references rather than copying them.
        matchSquad.players = player.players;
        matchSquad.formation = player.formation;
        matchSquad.teamName = player.name;
        return matchSquad;
    }

    private void payPrizes() {
        // wins counts every bracket match the user's team played and won, from 0 to 4.
        int wins = 0;
        boolean champion = false;
        for (int r = 0; r < ROUND_NAMES.length; r++) {
            int matches = ROUND_FIRST_MATCH[r + 1] - ROUND_FIRST_MATCH[r];
            for (int m = 0; m < matches; m++) {
                int[] slots = matchSlots(r, m);
                int winner = winnerSlot(r, m);
                if ((isMine(slots[0]) || isMine(slots[1])) && isMine(winner)) {
                    wins++;
                    // Set again on each win, so it ends true only if the user won the final, the
                    // last match checked.
                    champion = r == ROUND_NAMES.length - 1;
                }
            }
        }
        // A tournament win adds one to the trophy counter and to the win-tournament mission.
        if (champion) {
            mainActivity.firebaseTournamentDao.increaseTrophyCounter();
            MissionManager.increaseMissionCount(appManager.getStateService(), WinTournamentMission.class);
        }
        // Every generated prize is stored in the user's packs. The list is copied because it is
        // padded below.
        List<String> prizes = new ArrayList<>(new PrizeGenerator(wins).getTournamentPrizesPacks(TEAMS));
        for (String prize : prizes) {
            appManager.getMyPacksDao(mainActivity).insertCase(prize);
        }
        // The reward dialog takes three prizes, so a shorter list is padded with nulls. With more
        // than three, the extra packs are stored but not shown in the dialog.
        while (prizes.size() < 3) {
            prizes.add(null);
        }
        new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prizes.get(0), prizes.get(1), prizes.get(2), false);
    }

    @Override
    public void onStop() {
        // Cancels the players listener so no callback reaches this fragment after it stops, and
        // nulls it so the cancel runs only once.
        if (retrievePlayersTask != null) {
            retrievePlayersTask.cancelWork();
            retrievePlayersTask = null;
        }
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
