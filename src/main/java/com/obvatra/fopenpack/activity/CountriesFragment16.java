/*
 * Shows a grid of country flags built from the player service's country list. Tapping a flag hands
 * that country to the main activity, which then switches to the cards screen. Grid setup is posted
 * from onViewCreated and finds the grid through the container given to onCreateView.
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

import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.adapter.FlagAdapter16;
import com.obvatra.fopenpack.game.CountryInfo16;
import com.obvatra.fopenpack.game.PlayerService16;

import java.util.List;

public class CountriesFragment16 extends Fragment {

    private ViewGroup mainView;
    private View container;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The parent is kept because initViews looks up the grid in it; the inflater is kept for
        // the flag adapter.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(
                R.layout.countries_layout16, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup is queued until after the current layout pass.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    private void initViews() {
        OpenPackApplication application =
                (OpenPackApplication) container.getContext().getApplicationContext();
        PlayerService16 playerService =
                application.getAppManager16().getPlayerService();
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        // Final so that the click listener can index it; position refers to this same list, which
        // is also given to the adapter.
        final List<CountryInfo16> countriesInfo = playerService.getCountriesInfo();
        gridview.setAdapter(new FlagAdapter16(getContext(), countriesInfo, getActivity(), inflater));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MainActivity16 activity = (MainActivity16) getActivity();
                // The country is stored before navigating, so gotoMyCards runs after the selection
                // is set.
                activity.setCountryInfo(countriesInfo.get(position));
                activity.gotoMyCards();
            }
        });
    }
}
