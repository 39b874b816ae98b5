/*
 * Shows the progress of the player's champions run. If the state service reports champions as
 * locked it inflates a locked layout and draws nothing. Otherwise showPie wires the finish and
 * squad buttons and configures a half-circle pie chart; setData then fills it with win and loss
 * counts read from the state service. The finish button opens RankDialogCreator with the win count
 * taken when the pie was drawn.
 */
package com.solvenix.dogefut18.champions;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut18.sbc.SquadBuilderChallange;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;

public class ChampionsFragment extends Fragment {

    private AppManager appManager;
    private MainActivity mainActivity;
    private ViewGroup container;
    private LayoutInflater inflater;
    private PieChart mChart;
    /**
     * Slice size used for both slices when there are no matches yet; the value formatter shows it
     * as "0".
     */
    private static final int SPECIAL_EMPTY_VALUE = 100;

    private ViewGroup mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();

        // The locked state is read again in showDraw, so both methods must see the same state for
        // the pie to be drawn into the unlocked layout.
        if(mainActivity.getStateService().isFutChampionsLocked()) {
            mainView = (ViewGroup) inflater.inflate(R.layout.champions_locked_layout, container, false);
        } else {
            mainView = (ViewGroup) inflater.inflate(R.layout.champions_layout, container, false);
        }

        appManager = ((OpenPackApplication)container.getContext().getApplicationContext()).getAppManager();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Skips drawing when state is being restored.
        if(savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        if(!mainActivity.getStateService().isFutChampionsLocked()) {
            showPie();
        }
    }


    private SpannableString generateCenterSpannableText() {
        return new SpannableString(mainActivity.getString(R.string.bilans));
    }


    public void showPie() {
        // Final so the click listener can capture it; a win recorded after this moment is not
        // passed to the reward dialog until the pie is drawn again.
        final int win = mainActivity.getStateService().getFutChampionsWins();
        int lose = mainActivity.getStateService().getFutChampionsLoses();
        View squadBtn = mainView.findViewById(R.id.goto_fut_squad);

        mainView.findViewById(R.id.finish_fut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new RankDialogCreator(mainActivity, appManager).showRewardDialog(win);
            }
        });

        // Building a squad is offered only while fewer than 40 matches have been played; at 40 or
        // more, for example 25 wins and 15 losses, the button is hidden.
        if(win + lose < 40) {
            squadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A challenge built for the champions mode, with a single requirement that
                    // accepts any players.
                    SquadBuilderChallange challenge = new SquadBuilderChallange();
                    challenge.futChampionsChallenge = true;
                    challenge.code = "fut";
                    challenge.tournamentCardImg = "t0";
                    challenge.requirements = new ArrayList<>();
                    challenge.requirements.add( new AnyPlayersRequirement());
                    mainActivity.gotoSquadBuilder(challenge);
                }
            });
        } else {
            squadBtn.setVisibility(View.GONE);
        }

        mChart = (PieChart) mainView.findViewById(R.id.pie);
        mChart.setBackgroundColor(Color.WHITE);

        // Slices show raw match counts, not percentages.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);

        mChart.setCenterText(generateCenterSpannableText());

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        // A 180 degree span starting at 180 degrees draws a half circle.
        mChart.setMaxAngle(180f);
        mChart.setRotationAngle(180f);
        // Moves the center text up, to keep it within the visible half.
        mChart.setCenterTextOffset(0, -20);

        mChart.getLegend().setEnabled(false);

        // Data is set before the animation starts so the animation has slices to reveal.
        setData();

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
    }

    private void setData() {

        ArrayList<PieEntry> values = new ArrayList<PieEntry>();

        // Read again here rather than passed from showPie, so this method also works on its own.
        int lose = mainActivity.getStateService().getFutChampionsLoses();
        int win = mainActivity.getStateService().getFutChampionsWins();

        // A pie with two zero slices has nothing to draw, so two equal placeholder slices are used
        // instead.
        if (lose == 0 && win == 0) {
            values.add(new PieEntry(SPECIAL_EMPTY_VALUE, mainActivity.getString(R.string.wins)));
            values.add(new PieEntry(SPECIAL_EMPTY_VALUE, mainActivity.getString(R.string.loses)));
        } else {
            values.add(new PieEntry(win, mainActivity.getString(R.string.wins)));
            values.add(new PieEntry(lose, mainActivity.getString(R.string.loses)));
        }


        PieDataSet dataSet = new PieDataSet(values, mainActivity.getString(R.string.bilans));
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Other values are cut to whole numbers, so 7.0 shows as "7".
                return value == SPECIAL_EMPTY_VALUE ? "0" : String.valueOf((int) value);
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        mChart.invalidate();
    }


    @Override
    public void onStop() {
        // Releases the inflated view's drawables before super.onStop.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
