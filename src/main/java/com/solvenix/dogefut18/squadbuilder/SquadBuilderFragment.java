/*
 * Builds and submits a squad for the current challenge. onCreateView captures the activity,
 * services and challenge once, and onViewCreated calls showDraw, which picks the formation, labels
 * the buttons and hands off to changeFormation. changeFormation swaps in the formation layout and,
 * after a post, lets SquadBuilderHelper draw the stored squad and return the SquadBuilder that
 * taps, requirement rows and submit then read, so squadBuilder is null until that post has run.
 * Taps open the card list for a slot or, in battleship, swap stored slots; submit branches into a
 * match, tournament entry, battleship game or finished challenge.
 */
package com.solvenix.dogefut18.squadbuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.adapter.CardTypeSquadAdapter;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.match.MatchSquad;
import com.solvenix.dogefut18.missions.MissionManager;
import com.solvenix.dogefut18.missions.missions.FinishSBCMission;
import com.solvenix.dogefut18.mycases.RewardDialogCreator;
import com.solvenix.dogefut18.sbc.SBCManager;
import com.solvenix.dogefut18.sbc.SBCRequirement;
import com.solvenix.dogefut18.sbc.SquadBuilderChallange;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The squad on a formation, with its chemistry and rating. With no challenge it is the free squad
 * builder that plays a friendly match; otherwise it solves the challenge mainActivity.sbcChallange:
 * an ordinary challenge, a knockout tournament entry, the champions squad or the battleship
 * placement. The squad is stored per challenge code (the SBC prefix).
 */
public class SquadBuilderFragment extends Fragment {

    /**
     * Fallback when the challenge fixes no formation and the stored one is missing or unknown to
     * FormationDao.
     */
    public static final String DEFAULT_FORMATION = "4-4-2";

    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;
    private AppManager appManager;
    private MainActivity mainActivity;
    private StateService stateService;
    private SquadBuilderChallange sbc;
    private SquadBuilderHelper squadBuilderHelper;
    /**
     * Null until the first posted draw in changeFormation has run; replaced on every formation
     * change or redraw.
     */
    private SquadBuilder squadBuilder;
    /**
     * The formation layout now in the container, kept so the next changeFormation can remove it
     * before adding another.
     */
    private ViewGroup formationView;
    private String formationName;
    /**
     * Non-null only while a tournament start is pending; cleared by either callback and cancelled
     * in onStop.
     */
    private FirebaseTournamentDao.StartTournamentTask startTournamentTask;
    /**
     * Battleship placement: the slot picked first, swapped with the next slot tapped.
     */
    private Integer selectedIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.squad_builder_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        stateService = appManager.getStateService();
        // The challenge is read once here; null means the free squad builder.
        sbc = mainActivity.sbcChallange;
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The squad is drawn only on a fresh creation, not when a saved state is passed in.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, mainView, appManager, inflater, false);

        // The prefix keys both the stored formation and the stored squad.
        String prefix = mainActivity.getSBCPrefix();
        // A challenge that fixes its formation overrides any stored choice; otherwise the
        // formation stored for this prefix is used, falling back to DEFAULT_FORMATION when none is
        // stored or FormationDao has no entry for it.
        if (sbc != null && sbc.formation != null) {
            formationName = sbc.formation;
        } else {
            formationName = stateService.getMySquadFormation(prefix);
            if (formationName == null || appManager.getFormationDao().get(formationName) == null) {
                formationName = DEFAULT_FORMATION;
            }
        }

        TextView title = mainView.findViewById(R.id.sb_title);
        // Title order: free builder text without a challenge, then the tournament name, then the
        // challenge name, then free builder text again.
        if (sbc == null) {
            title.setText(R.string.sb_free_builder);
        } else if (sbc.tournamentName != null) {
            title.setText(sbc.tournamentName);
        } else {
            title.setText(sbc.name != null ? sbc.name : getString(R.string.sb_free_builder));
        }

        Button formationButton = mainView.findViewById(R.id.formation_button);
        formationButton.setText(formationName);
        // With a fixed formation the button is disabled instead of wired, so the dialog can never
        // replace it.
        if (sbc != null && sbc.formation != null) {
            formationButton.setEnabled(false);
        } else {
            formationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFormationDialog();
                }
            });
        }

        Button submitButton = mainView.findViewById(R.id.submit_button);
        // Checked in this order, so the first kind that matches picks the label; submit dispatches
        // on the same kinds.
        if (sbc == null || sbc.isFutChampionsChallenge()) {
            submitButton.setText(R.string.sb_play);
        } else if (sbc.isBattleShip()) {
            submitButton.setText(R.string.sb_start_battle);
        } else if (sbc.isKnockoutChallange()) {
            submitButton.setText(R.string.sb_add_team);
        } else {
            submitButton.setText(R.string.sb_submit);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        changeFormation(formationName);
    }

    private void showFormationDialog() {
        // Only the formations sb.json defines can be drawn.
        List<String> known = new ArrayList<>();
        // Names come from the helper's layout map and are kept only if FormationDao also knows
        // them, so a picked name has both a layout and position data.
        for (String name : SquadBuilderHelper.getFormationMap().keySet()) {
            if (appManager.getFormationDao().get(name) != null) {
                known.add(name);
            }
        }
        final String[] names = known.toArray(new String[0]);
        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.sb_formation)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pick is stored under the current prefix, so the next showDraw for
                        // this challenge starts from it; then the button label and layout follow.
                        formationName = names[which];
                        stateService.setMySquadFormation(mainActivity.getSBCPrefix(), formationName);
                        ((Button) mainView.findViewById(R.id.formation_button)).setText(formationName);
                        changeFormation(formationName);
                    }
                }).show();
    }

    /**
     * Replaces the formation layout (the links view stays under it) and draws the stored squad.
     */
    private void changeFormation(final String name) {
        ViewGroup formationContainer = mainView.findViewById(R.id.formation_container);
        // Removing the previous layout first keeps only one formation layout in the container.
        if (formationView != null) {
            formationContainer.removeView(formationView);
        }
        FormationInfo formationInfo = SquadBuilderHelper.getFormationMap().get(name);
        // Inflated with attachToRoot false and added explicitly, so it gets the container's layout
        // params but is added only once.
        formationView = (ViewGroup) inflater.inflate(formationInfo.getLayoutId(), formationContainer, false);
        formationContainer.addView(formationView);

        // Read before the post, so the draw uses the squad as stored at the moment of this call.
        final List<Integer> squad = getSquad();
        // Badges and card outlines take the slot sizes, so the squad is drawn once the new layout
        // has been measured.
        formationView.post(new Runnable() {
            @Override
            public void run() {
                // The post can run after the fragment is detached; then nothing is drawn and
                // squadBuilder keeps its old value.
                if (!isAdded()) {
                    return;
                }
                squadBuilder = squadBuilderHelper.changeFormation(name, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int pos) {
                        onCardClicked(pos);
                    }
                }, squad, false);
                // Requirement rows are rebuilt from the new SquadBuilder, so their ticks match the
                // squad just drawn.
                showRequirements(mainActivity, (LinearLayout) mainView.findViewById(R.id.requirements_list), sbc, squadBuilder);
            }
        });
    }

    private List<Integer> getSquad() {
        List<Integer> squad = stateService.getMySquad(mainActivity.getSBCPrefix());
        // Callers never get null; a prefix with nothing stored gives an empty list.
        return squad == null ? new ArrayList<Integer>() : squad;
    }

    private void onCardClicked(int pos) {
        // In battleship placement taps only rearrange the chosen cards; otherwise the slot's
        // position name filters the card list and gotoMyCards receives the slot index.
        if (sbc != null && sbc.isBattleShip()) {
            moveBattleShipCard(pos);
            return;
        }
        mainActivity.setSquadBuilderPositionFilter(squadBuilder.getFormation().positionsNames.get(pos));
        mainActivity.gotoMyCards(true, pos);
    }

    /**
     * The chosen battleship cards keep their inventory ids; a first tap picks a slot, a second tap
     * swaps the two slots.
     */
    private void moveBattleShipCard(int pos) {
        // First tap: only an occupied slot can be picked, so tapping an empty one first does
        // nothing.
        if (selectedIndex == null) {
            if (squadBuilder.hasCardAtIndex(pos)) {
                selectedIndex = pos;
                Toast.makeText(mainActivity, R.string.sb_choose_place, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        List<Integer> squad = new ArrayList<>(getSquad());
        // The stored list may be shorter than eleven, so it is padded with 0 to make every
        // starting slot swappable; e.g. stored [5, 7] with slot 1 picked and slot 4 tapped becomes
        // [5, 0, 0, 0, 7, 0, ...].
        while (squad.size() < 11) {
            squad.add(0);
        }
        Collections.swap(squad, selectedIndex, pos);
        // The pick is cleared before saving, so the next tap starts a new selection; the redraw
        // reloads the swapped list from storage.
        selectedIndex = null;
        stateService.setMySquad(mainActivity.getSBCPrefix(), squad);
        changeFormation(formationName);
    }

    /**
     * One line per requirement; with a squad, a fulfilled requirement is ticked.
     */
    private static void showRequirements(MainActivity mainActivity, LinearLayout list, SquadBuilderChallange sbc, SquadBuilder squad) {
        // Old rows are cleared so repeated draws don't stack; with no challenge or no requirements
        // the list stays empty.
        list.removeAllViews();
        if (sbc == null || sbc.requirements == null) {
            return;
        }
        for (SBCRequirement requirement : sbc.requirements) {
            TextView textView = new TextView(mainActivity);
            String text = requirement.getText(mainActivity);
            textView.setTextColor(mainActivity.getResources().getColor(R.color.squads_text));
            // Without a squad, rows keep the plain text colour and no icon; with one, a met
            // requirement gets the checkbox icon and one colour, an unmet one no icon and another
            // colour.
            if (squad != null) {
                boolean fulfilled = requirement.isFulfilled(squad);
                textView.setCompoundDrawablesWithIntrinsicBounds(fulfilled ? R.drawable.checkbox : 0, 0, 0, 0);
                textView.setTextColor(fulfilled ? 0xFF00C853 : 0xFFFF5252);
            }
            textView.setText(text);
            list.addView(textView);
        }
    }

    /**
     * Only the eleven starting slots count; bench slots are never checked.
     */
    private boolean isSquadFull() {
        for (int i = 0; i < 11; i++) {
            if (!squadBuilder.hasCardAtIndex(i)) {
                return false;
            }
        }
        return true;
    }

    private boolean areRequirementsFulfilled() {
        // Callers must have a challenge; null requirements count as met, and the first unmet one
        // ends the check.
        if (sbc.requirements != null) {
            for (SBCRequirement requirement : sbc.requirements) {
                if (!requirement.isFulfilled(squadBuilder)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void submit() {
        // Nothing can be submitted until the posted draw has created the SquadBuilder.
        if (squadBuilder == null) {
            return;
        }
        // Battleship skips any requirement check: occupied starting slots are copied by index into
        // the activity's map, replacing earlier placements, and the game opens.
        if (sbc != null && sbc.isBattleShip()) {
            mainActivity.battleShipItemsPositions.clear();
            for (int i = 0; i < 11; i++) {
                if (squadBuilder.hasCardAtIndex(i)) {
                    mainActivity.battleShipItemsPositions.put(i, squadBuilder.getCardAt(i));
                }
            }
            mainActivity.gotoBattleShipMultiplayerGame();
            return;
        }
        // The free builder needs all eleven slots filled but has no requirements.
        if (sbc == null) {
            if (!isSquadFull()) {
                Toast.makeText(mainActivity, R.string.sb_fill_squad, Toast.LENGTH_SHORT).show();
                return;
            }
            playMatch(MainActivity.SimulationKind.SQUAD_BUILDER);
            return;
        }
        // Every other challenge must meet all its requirements before it is dispatched by kind.
        if (!areRequirementsFulfilled()) {
            Toast.makeText(mainActivity, R.string.sbc_requirements_not_met, Toast.LENGTH_SHORT).show();
            return;
        }
        if (sbc.isKnockoutChallange()) {
            addTeamToTournament();
        } else if (sbc.isFutChampionsChallenge()) {
            playMatch(MainActivity.SimulationKind.FUT_CHALLENGE);
        } else {
            finishChallenge();
        }
    }

    private void playMatch(MainActivity.SimulationKind kind) {
        // Formation name plus the eleven card ids in slot order, empty slots as 0; Math.abs sends
        // a negative id as its positive value. The squad and kind are set on the activity before
        // onClickSimulation is called.
        MatchSquad matchSquad = new MatchSquad();
        matchSquad.formation = formationName;
        matchSquad.players = new ArrayList<>();
        for (Integer id : squadBuilder.getMatchIds()) {
            matchSquad.players.add(Math.abs(id));
        }
        mainActivity.matchSquad = matchSquad;
        mainActivity.currentSimulationKind = kind;
        mainActivity.onClickSimulation(null);
    }

    private void addTeamToTournament() {
        final View submitButton = mainView.findViewById(R.id.submit_button);
        // The button stays disabled while a room is sought, so a second tap can't send another
        // request; only the failure callback enables it again.
        submitButton.setEnabled(false);
        Toast.makeText(mainActivity, R.string.sb_waiting_for_room, Toast.LENGTH_SHORT).show();
        // The returned task is kept so onStop can cancel it.
        startTournamentTask = mainActivity.firebaseTournamentDao.startTournament(sbc.tournamentNum,
                new FirebaseTournamentDao.StartTournamentCallBack() {
                    @Override
                    public void onStartTournament(String roomKey) {
                        startTournamentTask = null;
                        // Callbacks can arrive after the fragment is gone, so UI work runs only
                        // while it is added; the task handle is cleared either way.
                        if (isAdded()) {
                            mainActivity.gotoTournament();
                        }
                    }

                    @Override
                    public void onFailedToStartTournament(FailedReason failedReason) {
                        startTournamentTask = null;
                        if (isAdded()) {
                            submitButton.setEnabled(true);
                            // A timeout gets its own message; every other failure reason shows the
                            // not-finished message.
                            Toast.makeText(mainActivity, failedReason == FailedReason.TIMEOUT
                                    ? R.string.tournament_timeout : R.string.tournament_not_finished, Toast.LENGTH_LONG).show();
                        }
                    }
                }, squadBuilder, stateService.getFlagOrDefault());
    }

    /**
     * The eleven cards are used up; the reward card and the pack are paid, and the challenge is
     * marked finished unless it is reusable. The last child of a group also pays the group.
     */
    private void finishChallenge() {
        // A non-reusable challenge already finished is refused before any card is spent.
        if (!sbc.reusable && stateService.isSBCFinished(sbc.code)) {
            Toast.makeText(mainActivity, R.string.sbc_already_finished, Toast.LENGTH_SHORT).show();
            return;
        }
        CardService cardService = appManager.getCardService();
        // Ids to remove come from the stored squad list; a slot is spent only if it is occupied in
        // the SquadBuilder and exists in that list.
        List<Integer> squad = getSquad();
        for (int i = 0; i < 11 && i < squad.size(); i++) {
            if (squadBuilder.hasCardAtIndex(i)) {
                cardService.removeFromInventory(squad.get(i));
            }
        }
        // The squad stored under the challenge code is reset to eleven empty slots.
        stateService.setMySquad(sbc.code, new ArrayList<>(Collections.nCopies(11, 0)));

        if (!sbc.reusable) {
            // This challenge is marked finished before the group check, so it already counts as
            // done there.
            stateService.finishSBC(sbc.code);
        }
        MissionManager.increaseMissionCount(stateService, FinishSBCMission.class);

        Integer rewardCard = sbc.rewardPlayerId;
        SquadBuilderChallange parent = mainActivity.parentSBC;
        // When this completes the group: if the challenge has no reward card the parent's card is
        // shown instead; if both have one, the parent's is only added to the inventory. E.g. own
        // null, parent 12 gives card 12 added and shown; own 30, parent 12 gives 12 added
        // silently, 30 added and shown.
        if (parent != null && !stateService.isSBCFinished(parent.code) && isGroupCompleted(parent)) {
            stateService.finishSBC(parent.code);
            if (rewardCard == null) {
                rewardCard = parent.rewardPlayerId;
            } else if (parent.rewardPlayerId != null) {
                cardService.addToInventory(parent.rewardPlayerId);
            }
        }

        // The pack is stored before its reward dialog is shown.
        if (sbc.pack != null) {
            appManager.getMyPacksDao(mainActivity).insertCase(sbc.pack);
            new RewardDialogCreator(mainActivity, appManager).showRewardDialog(sbc.pack, null, null, false);
        }
        if (rewardCard != null) {
            cardService.addToInventory(rewardCard);
            Card card = cardService.getCardDao().findById(rewardCard);
            CardGridFiller.showCardInDialog(cardService, this, container, card);
        }
        Toast.makeText(mainActivity, R.string.sbc_completed, Toast.LENGTH_SHORT).show();
        // Redraws the formation and requirement rows after the cards were spent.
        changeFormation(formationName);
    }

    private boolean isGroupCompleted(SquadBuilderChallange parent) {
        // A parent with no children counts as completed; any unfinished child makes it incomplete.
        for (SquadBuilderChallange child : new SBCManager(appManager.getNationDao()).getSBCs(parent, true).values()) {
            if (!stateService.isSBCFinished(child.code)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requirement texts and the card types a knockout tournament allows. With a squad, each
     * requirement shows whether that squad meets it.
     */
    public static void showKnockoutRequirementsDialog(SquadBuilder squadBuilder, MainActivity mainActivity, SquadBuilderChallange sbc) {
        // Static so it can be shown with or without a squad; a null squadBuilder leaves the
        // requirement rows unticked.
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        // Inflated without a parent because the view is handed to the dialog.
        View promptsView = inflater.inflate(R.layout.knockout_requirements_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(mainActivity).create();
        dialog.setView(promptsView);

        ((TextView) promptsView.findViewById(R.id.tournament_name)).setText(sbc.tournamentName);
        showRequirements(mainActivity, (LinearLayout) promptsView.findViewById(R.id.requirements_list), sbc, squadBuilder);

        GridView gridView = promptsView.findViewById(R.id.gridview);
        // Without a list of allowed card types the grid is hidden.
        if (sbc.allowedCards == null) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setAdapter(new CardTypeSquadAdapter(sbc.allowedCards, mainActivity, inflater));
        }
        promptsView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStop() {
        // A pending tournament start is cancelled and its handle dropped when the fragment stops;
        // then the drawables of the whole view are unbound.
        if (startTournamentTask != null) {
            startTournamentTask.cancelWork();
            startTournamentTask = null;
        }
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
