/*
 * Defines the fixed mission catalog and routes game progress events to it. getMissions builds a
 * new list on each call. Every mission has a code, a reward card id and three requirements, and a
 * requirement's list position decides which of StateService's three counters tracks it.
 * increaseCount finds the current mission by the code StateService stores, finds the first
 * requirement of the requested class, and adds to the counter at that position. An event of a
 * class the current mission lacks, or an event with no current mission, changes nothing.
 * MissionFragment reads the same counters by position to show progress.
 */
package com.solvenix.dogefut18.missions;

import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.missions.missions.FinishSBCMission;
import com.solvenix.dogefut18.missions.missions.OpenPackMission;
import com.solvenix.dogefut18.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut18.missions.missions.WinDraftMission;
import com.solvenix.dogefut18.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut18.missions.missions.WinTournamentMission;

import java.util.ArrayList;
import java.util.List;

public class MissionManager {


    /**
     * Builds the 21 missions as new objects on every call, so state is never shared through them
     * and lasting progress lives only in StateService. The order of the add calls is the list
     * order, which MissionFragment uses as the grid order and as the index on click.
     */
    public List<Mission> getMissions(boolean ls) {
        ArrayList<Mission> missions = new ArrayList<>();

        addLewandowskiMission(missions);
        addKimmischMission(missions);
        addGrizmannMission(missions);
        addVidalMission(missions);
        addMartialMission(missions);
        addMullerMission(missions);
        addDiMariaMission(missions);
        addRobbenMission(missions);
        addAlliMission(missions);
        addCarvajalMission(missions);
        addGlikMission(missions);
        addBatshuayiMission(missions);
        addBakambuMission(missions);
        addAkinewaMission(missions);
        addBielikMission(missions);
        addSibbickMission(missions);
        addIsaksenMission(missions);
        addAasMission(missions);
        addAustinMission(missions);
        addSorliMission(missions);
        addDohertyMission(missions);

        return missions;
    }


    /**
     * Codes are the keys StateService uses for finished and current missions, so renaming one
     * separates it from any saved state. Requirement order matters: here packs are tracked by
     * counter 1, tournament wins by counter 2 and the draft win by counter 3.
     */
    private Mission addDiMariaMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_di_maria";
        mission.rewardPlayerId = 43982;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinDraftMission());
        missions.add(mission);
        return mission;
    }

    /**
     * Same shape as the other builders; only the code, the reward card id and the requirement
     * targets differ. Here a WinFriendlyMatchMission event bumps counter 3, because that
     * requirement sits at index 2.
     */
    private Mission addRobbenMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_robben";
        mission.rewardPlayerId = 43989;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(15));
        missions.add(mission);
        return mission;
    }

    private Mission addVidalMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_vidal";
        mission.rewardPlayerId = 44179;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinDraftMission());
        missions.add(mission);
        return mission;
    }

    private Mission addMartialMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_martial";
        mission.rewardPlayerId = 44178;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(15));
        missions.add(mission);
        return mission;
    }



    /**
     * First entry in the catalog, so it is position 0 in the grid.
     */
    private Mission addLewandowskiMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_lewy";
        mission.rewardPlayerId = 41287;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(350));
        mission.missionItems.add(new WinTournamentMission(3));
        mission.missionItems.add(new WinDraftMission());
        missions.add(mission);
        return mission;
    }

    private Mission addKimmischMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_kimmish";
        mission.rewardPlayerId = 41292;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinDraftMission());
        missions.add(mission);
        return mission;
    }

    /**
     * PlayFriendlyMatchMission sits at index 2, so friendly matches played feed counter 3 while
     * this mission is current.
     */
    private Mission addCarvajalMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_carvajal";
        mission.rewardPlayerId = 41110;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(350));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new PlayFriendlyMatchMission(50));
        missions.add(mission);
        return mission;
    }

    /**
     * FinishSBCMission sits at index 2, so completed SBCs feed counter 3 while this mission is
     * current.
     */
    private Mission addBakambuMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_bakambu";
        mission.rewardPlayerId = 41262;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new FinishSBCMission(10));
        missions.add(mission);
        return mission;
    }

    private Mission addBatshuayiMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_batshuayi";
        mission.rewardPlayerId = 41058;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new PlayFriendlyMatchMission(40));
        missions.add(mission);
        return mission;
    }

    private Mission addMullerMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_muller";
        mission.rewardPlayerId = 41062;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new WinFriendlyMatchMission(20));
        missions.add(mission);
        return mission;
    }

    private Mission addAlliMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_alli";
        mission.rewardPlayerId = 41061;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(15));
        missions.add(mission);
        return mission;
    }

    private Mission addBielikMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_bielik";
        mission.rewardPlayerId = 41053;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(15));
        missions.add(mission);
        return mission;
    }

    private Mission addGrizmannMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_grizmann";
        mission.rewardPlayerId = 41063;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(35));
        missions.add(mission);
        return mission;
    }

    private Mission addSibbickMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_sibbick";
        mission.rewardPlayerId = 41065;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new PlayFriendlyMatchMission(25));
        missions.add(mission);
        return mission;
    }

    private Mission addIsaksenMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_isaksen";
        mission.rewardPlayerId = 41049;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new PlayFriendlyMatchMission(20));
        missions.add(mission);
        return mission;
    }

    private Mission addAasMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_aas";
        mission.rewardPlayerId = 41091;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(140));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new PlayFriendlyMatchMission(20));
        missions.add(mission);
        return mission;
    }

    private Mission addAustinMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_austin";
        mission.rewardPlayerId = 41050;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(160));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new PlayFriendlyMatchMission(20));
        missions.add(mission);
        return mission;
    }

    private Mission addSorliMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_sorli";
        mission.rewardPlayerId = 41051;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(180));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new PlayFriendlyMatchMission(20));
        missions.add(mission);
        return mission;
    }

    private Mission addDohertyMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_doherty";
        mission.rewardPlayerId = 41052;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new PlayFriendlyMatchMission(20));
        missions.add(mission);
        return mission;
    }

    private Mission addGlikMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_glik";
        mission.rewardPlayerId = 41496;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(350));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new WinDraftMission());
        missions.add(mission);
        return mission;
    }

    private Mission addAkinewaMission(List<Mission> missions) {
        Mission mission = new Mission();
        mission.code = "m_akinewa";
        mission.rewardPlayerId = 41495;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new PlayFriendlyMatchMission(25));
        missions.add(mission);
        return mission;
    }

    /**
     * Shorthand for a single event: adds 1 to the matching counter and asks StateService to save.
     */
    public static void increaseMissionCount(StateService stateService, Class clazz) {
        new MissionManager().increaseCount(stateService, clazz, 1, true);
    }

    /**
     * Adds value to the counter of the current mission's first requirement that matches clazz. The
     * save flag is passed through to the StateService setter unchanged. For example, with the
     * m_robben mission current, a WinFriendlyMatchMission event raises counter 3 by value.
     */
    public void increaseCount(StateService stateService,
                              Class clazz, int value, boolean save) {
        String currentMissionCode = stateService.getCurrentMission();
        // A null or unknown stored code matches no mission, so the event is dropped.
        Mission currentMission = getCurrentMission(currentMissionCode);
        if (currentMission != null) {
            int index = getRequirementIndex(currentMission, clazz);
            if (index != -1) {
                // Index 0 maps to counter 1, index 1 to counter 2 and index 2 to counter 3. A
                // requirement at a fourth or later position would match no case and be ignored.
                switch (index) {

                    case 0:
                        stateService.setMissionCnt1(stateService.getMissionCnt1() + value, save);
                        break;
                    case 1:
                        stateService.setMissionCnt2(stateService.getMissionCnt2() + value, save);
                        break;
                    case 2:
                        stateService.setMissionCnt3(stateService.getMissionCnt3() + value, save);
                        break;
                }
            }
        }
    }

    /**
     * Returns the position of the first requirement whose class is clazz or a subclass of it, or
     * -1 if none matches. If a mission held two requirements of the same class, only the first
     * would ever gain progress.
     */
    private int getRequirementIndex(Mission mission, Class clazz) {

        int index = 0;
        for (MissionRequirement requirement : mission.missionItems) {
            if (clazz.isAssignableFrom(requirement.getClass())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Rebuilds the whole catalog on each lookup and returns the first mission whose code matches,
     * or null if none does.
     */
    private Mission getCurrentMission(String code) {
        for (Mission mission : getMissions(true)) {
            if (mission.code.equals(code)) {
                return mission;
            }
        }
        return null;
    }
}
