/*
 * Runs the FUT Champions screen end to end with three wins and one loss seeded in the state
 * service. It checks the pie chart built from those results, opens the squad builder in champions
 * mode and comes back, then finishes the run through the rank dialog. The finish is checked by the
 * three reward packs it adds and by the state it leaves: locked, with wins reset to zero.
 */
package com.solvenix.dogefut18.champions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.squadbuilder.Squads;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChampionsFragmentTest {

    @Test
    public void recordChartSquadAndRankReward() throws Exception {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        for (int i = 0; i < 3; i++) {
            state.increaseFutChampionsWins();
        }
        state.increaseFutChampionsLoses();

        main.onClickFutChampions(null);
        ChampionsFragment champions = Squads.shown(main, ChampionsFragment.class);
        PieChart chart = champions.getView().findViewById(R.id.pie);
        // The chart's entries are read through reflection on its declared field named data, so the
        // test can inspect them without drawing the chart.
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<PieEntry> slices = ((PieData) data.get(chart)).getDataSet().getEntries();
        // The first slice is the wins, labelled from the wins string and worth 3, and the second
        // slice holds the single loss.
        assertEquals(main.getString(R.string.wins), slices.get(0).getLabel());
        assertEquals(3f, slices.get(0).getY(), 0f);
        assertEquals(1f, slices.get(1).getY(), 0f);

        Hub.tap(main, R.string.champions_squad);
        Squads.shown(main, SquadBuilderFragment.class);
        assertTrue(main.sbcChallange.isFutChampionsChallenge());
        main.onBackPressed();
        Squads.shown(main, ChampionsFragment.class);

        Hub.tap(main, R.string.champions_finish);
        // The reward is looked up for 3 matches, the number of seeded wins, and its three prizes
        // must be the packs added once the finish button is clicked; Hub.idle(100) lets the work
        // queued by that click run first.
        AlertDialog rank = ShadowAlertDialog.getLatestAlertDialog();
        RewardsManager.Reward reward = RewardsManager.getRewardForMatches(3);
        rank.getWindow().getDecorView().findViewById(R.id.finish_fut).performClick();
        Hub.idle(100);
        assertEquals(java.util.Arrays.asList(reward.prize1, reward.prize2, reward.prize3), Squads.myPacks(main));
        assertTrue(state.isFutChampionsLocked());
        assertEquals(0, state.getFutChampionsWins());
    }
}
