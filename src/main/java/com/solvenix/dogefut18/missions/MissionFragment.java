/*
 * Shows the missions screen: a grid of mission reward cards and, on a tap, a dialog that lists the
 * mission's three requirements with their progress, plus buttons to activate the mission or claim
 * its reward. onCreateView inflates the layout and keeps the app manager and activity,
 * onViewCreated builds the mission list through MissionManager, and refreshGrid rebuilds the
 * adapter after any state change. Progress comes from three counters in StateService that all
 * missions share, each matched to a requirement by its position. A mission's finished and active
 * flags are looked up by its code. Activating resets the counters, and claiming adds the reward
 * card to the inventory and marks the mission finished.
 */
package com.solvenix.dogefut18.missions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.NationDao;
import com.solvenix.dogefut18.sbc.SBCManager;
import com.solvenix.dogefut18.sbc.SquadBuilderChallange;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.List;

public class MissionFragment extends Fragment {

    /**
     * Kept from onCreateView so that showDraw can look the grid up through it and finishMission
     * can show the reward dialog in it.
     */
    private ViewGroup container;
    private GridView gridView;
    /**
     * Reused by every MissionsAdapter that refreshGrid creates.
     */
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private ViewGroup mainView;
    /**
     * Built in showDraw. Grid click positions index into this list, which works because the
     * adapter is given this same list. The activate handler also scans it to count finished
     * missions.
     */
    private List<Mission> missions;
    AppManager appManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.missions_layout, container, false);

        // The cast requires the application object to be an OpenPackApplication, which is where
        // the app manager comes from.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext())
                .getAppManager();

        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            showDraw();
        }
    }


    /**
     * Fills the grid and wires each click to the requirements dialog of the mission at the clicked
     * position.
     */
    public void showDraw() {

        gridView = container.findViewById(R.id.gridview);

        StateService stateService = appManager.getStateService();
        boolean lsCodeUsed = stateService.wasCodeUsed("DEVPRO18");
        MissionManager missionManager = new MissionManager();
        missions = missionManager.getMissions(lsCodeUsed);

        refreshGrid();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mission mission = missions.get(position);
                showMissionRequirementsDialog(mission);
            }

        });
    }

    /**
     * Sets a new adapter instead of notifying the old one. getView reads the finished and active
     * state from StateService on every call, so the labels reflect any change just made.
     */
    public void refreshGrid() {
        gridView.setAdapter(new MissionsAdapter(missions, mainActivity, inflater,
                appManager.getCardService()));
    }

    /**
     * Builds and shows the dialog for one mission: the reward card, one row per requirement with
     * text and a tick, a status line, and buttons whose visibility depends on the finished, active
     * and all-ticked state.
     */
    public void showMissionRequirementsDialog(final Mission mission) {
        View promptsView = LayoutInflater.from(mainActivity).inflate(R.layout.mission_requirements_layout, null);

        final AlertDialog requirementsDialog = new AlertDialog.Builder(mainActivity).create();
        requirementsDialog.setView(promptsView);

        int width = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_width);
        int height = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_height);

        Card card = mainActivity.getAppManager().getCardDao().findById(mission.rewardPlayerId);

        ViewGroup cardContainer = promptsView.findViewById(R.id.reward_sbc_card);
        CardService cardService = mainActivity.getAppManager().getCardService();

        CardGridFiller.showInView(cardService, this, cardContainer, card, width, height);


        StateService stateService = appManager.getStateService();
        boolean isFinished = stateService.isMissionFinished(mission.code);
        boolean isActive = mission.code.equals(appManager.getStateService().getCurrentMission());

        // Counter i holds the progress of requirement i. This is the same index
        // MissionManager.increaseCount uses when it picks counter 1, 2 or 3.
        int[] actualCntTab = new int[3];
        actualCntTab[0] = stateService.getMissionCnt1();
        actualCntTab[1] = stateService.getMissionCnt2();
        actualCntTab[2] = stateService.getMissionCnt3();


        int[] reqIds = new int[]{R.id.req1, R.id.req2, R.id.req3};

        boolean everyReqFulfilled = true;
        // Assumes each mission has at least three requirements. MissionManager gives each mission
        // exactly three, and a shorter list would throw on get(i).
        for (int i = 0; i < reqIds.length; i++) {

            ViewGroup requirementView = promptsView.findViewById(reqIds[i]);
            MissionRequirement missionRequirement = mission.missionItems.get(i);


            int actualCnt = actualCntTab[i];

            TextView textView = requirementView.findViewById(R.id.item_txt);

            String text = getMissionItemText(missionRequirement, actualCnt, isActive, isFinished);
            textView.setText(text);


            // A finished mission gets every tick whatever the counters hold. Otherwise a tick
            // needs the mission to be the current one and its counter to reach the target: with a
            // target of 250 packs, a counter of 260 passes and 249 fails. When the mission is not
            // current, the counters belong to another mission and are ignored.
            boolean reqFulfilled = isFinished || (isActive && missionRequirement.getCount() <= actualCnt);

            if (!reqFulfilled) {
                everyReqFulfilled = false;
            } else {
                ImageView imageView = requirementView.findViewById(R.id.item_checkbox);
                imageView.setImageResource(R.drawable.checkbox);
            }
        }

        View activateMission = promptsView.findViewById(R.id.activate_mission);
        View rewardMission = promptsView.findViewById(R.id.reward_mission);
        TextView statusText = promptsView.findViewById(R.id.mission_status);

        // Finished takes precedence over active when both hold.
        if (isFinished) {
            statusText.setText(R.string.mission_finished);
        } else if (isActive) {
            statusText.setText(R.string.mission_active);
        } else {
            statusText.setText(R.string.mission_not_active);
        }

        // Activation is offered only for a mission that is neither finished nor already current.
        if (isFinished || isActive) {
            activateMission.setVisibility(View.GONE);
        } else {
            activateMission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Only one mission is current at a time and the counters are shared, so
                    // switching missions drops the progress made on the previous one. The true
                    // argument is passed to each setter so the new values are saved.
                    stateService.setCurrentMissionCode(mission.code);
                    stateService.setMissionCnt1(0, true);
                    stateService.setMissionCnt2(0, true);

                    // Some missions start with progress already made: finished missions or finished SBCs
                    int finishedMissionsAmount = 0;
                    // When the reward id is 1, the third counter starts at the number of catalog
                    // missions already finished. When it is 43885, it starts at the number of
                    // finished SBCs returned by SBCManager. Any other mission starts at zero.
                    if (mission.rewardPlayerId == 1) {
                        for (Mission tmpMission : missions) {
                            if (stateService.isMissionFinished(tmpMission.code)) {
                                finishedMissionsAmount++;
                            }
                        }

                        stateService.setMissionCnt3(finishedMissionsAmount, true);
                    } else if (mission.rewardPlayerId == 43885) {
                        NationDao nationDao = mainActivity.getAppManager().getNationDao();
                        for (SquadBuilderChallange sbc : new SBCManager(nationDao).getSBCs(null, true).values()) {
                            if (stateService.isSBCFinished(sbc.code)) {
                                finishedMissionsAmount++;
                            }
                        }
                        stateService.setMissionCnt3(finishedMissionsAmount, true);
                    } else {
                        stateService.setMissionCnt3(finishedMissionsAmount, true);
                    }

                    // The grid is rebuilt so the newly activated mission shows its active label.
                    requirementsDialog.dismiss();
                    refreshGrid();
                }
            });
        }
        promptsView.findViewById(R.id.continue_mission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requirementsDialog.dismiss();
            }
        });
        // The claim button is shown only for the current, unfinished mission with every
        // requirement ticked.
        if (isFinished || !isActive || !everyReqFulfilled) {
            rewardMission.setVisibility(View.GONE);
        } else {
            rewardMission.setOnClickListener(new View.OnClickListener() {

                // Guards against double taps, so one dialog grants the reward card at most once.
                boolean clicked = false;

                @Override
                public void onClick(View v) {
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    requirementsDialog.dismiss();
                    finishMission(card, cardService, mission);
                    refreshGrid();
                }
            });

        }
        requirementsDialog.show();


    }

    /**
     * Builds one requirement row: the requirement's own text, followed by how many are left when
     * that is worth showing.
     */
    private String getMissionItemText(MissionRequirement missionRequirement, int actualCnt, boolean active, boolean isFinished) {
        int requiredCnt = missionRequirement.getCount();
        // Clamps progress to the target so the remaining count never goes negative.
        actualCnt = (actualCnt > requiredCnt) ? requiredCnt : actualCnt;
        String requirementText = missionRequirement.getRequirementText(mainActivity);
        // The remaining count is appended only for a current, unfinished mission whose target is
        // not 1. For example, a target of 15 with a counter of 9 formats 6 into how_many_left,
        // while a target of 1 shows only the requirement text.
        String howManyLeft = active && !isFinished && requiredCnt != 1 ? String.format(mainActivity.getString(R.string.how_many_left), (requiredCnt - actualCnt)) : "";

        return requirementText + howManyLeft;
    }


    @Override
    public void onStop() {
        // Unbinds the drawables of the inflated layout before the fragment stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }

    /**
     * Grants the reward: adds the card to the inventory, marks the mission finished by its code,
     * then shows the card in a dialog and a toast.
     */
    private void finishMission(Card reward, CardService cardService, Mission mission) {


        // The inventory entry is added by the reward id. The passed Card object is used only for
        // display.
        cardService.addToInventory(mission.rewardPlayerId);

        appManager.getStateService().finishMission(mission.code);
        CardGridFiller.showCardInDialog(cardService, this, container, reward);
        Toast.makeText(mainActivity.getApplicationContext(), R.string.new_sbc_card,
                Toast.LENGTH_SHORT).show();
    }
}
