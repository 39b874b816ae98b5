/*
 * Shows a grid of country flags taken from the card service. Tapping a flag stores that country on
 * the main activity and switches to the cards screen. Setup is posted so it runs after layout, and
 * the grid is found through the parent container kept from onCreateView. The layout's drawables
 * are unbound when the fragment stops.
 */
package com.solvenix.dogefut18.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvenix.dogefut18.adapter.FlagAdapter;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.CountryInfo;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.List;

public class CountriesFragment extends Fragment {
    private ViewGroup mainView;
    private LayoutInflater inflater;
    private View container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.countries_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mainView.post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    private void initViews() {
        // The application context is expected to be an OpenPackApplication, which gives access to
        // the app manager and through it the card service.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        CardService cardService = appManager.getCardService();
        GridView gridview = (GridView) container.findViewById(R.id.gridview);

        // The same list feeds both the adapter and the click handler, so a grid position always
        // indexes the country shown at that cell.
        final List<CountryInfo> countriesInfo = cardService.getCountriesInfo();
        gridview.setAdapter(new FlagAdapter(getContext(), countriesInfo, getActivity(), inflater));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final android.widget.AdapterView<?> parent, final View v, final int position, final long id) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setCountryInfo(countriesInfo.get(position));
                mainActivity.gotoMyCards();
            }
        });
    }

    @Override
    public void onStop() {
        // The drawables are unbound before the base onStop, so the grid is set up again through
        // onViewCreated when the view is recreated.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
