/*
 * Fills the rank grid with RankAdapter16 once the fragment's view is in place, and on a tap passes
 * the chosen RankInfo16 to the hosting activity.
 */
package com.obvatra.fopenpack.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvatra.fopenpack.AppManager16;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.adapter.RankAdapter16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.game.RankInfo16;

import java.util.List;

/**
 * Grid of ranks; picking one hands that rank to MainActivity16 and switches to the cards screen.
 */
public class ChooseRankFragment16 extends Fragment {
    private ViewGroup mainView;
    private LayoutInflater inflater;
    private View container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.rank_layout16, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews runs in a posted runnable, after onViewCreated returns, and finds the grid
        // through the parent container.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    private void initViews() {
        // The player service comes from the application reached through the container's context.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        AppManager16 appManager = application.getAppManager16();
        PlayerService16 playerService = appManager.getPlayerService();
        GridView gridview = (GridView) container.findViewById(R.id.gridview);

        // The same list backs the adapter and the click handler, so position indexes the item that
        // was tapped.
        final List<RankInfo16> ranksInfo = playerService.getRanksInfo();
        gridview.setAdapter(new RankAdapter16(getContext(), ranksInfo, getActivity(), inflater));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final android.widget.AdapterView<?> parent, final View v, final int position, final long id) {
                // The host must be MainActivity16; any other activity makes this cast throw
                // ClassCastException.
                MainActivity16 mainActivity = (MainActivity16) getActivity();
                mainActivity.setRankInfo(ranksInfo.get(position));
                mainActivity.gotoMyCards();
            }
        });
    }
}
