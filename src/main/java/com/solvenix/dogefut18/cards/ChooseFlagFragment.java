/*
 * Shows a grid of countries from the card service. Tapping one stores that country's id as the
 * flag in the main activity's state service, then moves to the active tournaments screen.
 * onCreateView keeps the container and inflater, onViewCreated posts initViews so the grid is
 * filled after the callback returns, and onStop releases the inflated layout's drawables.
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

import com.solvenix.dogefut18.adapter.ChooseFlagAdapter;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.CountryInfo;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.List;

public class ChooseFlagFragment extends Fragment
{
    /**
     * Parent passed to onCreateView; initViews finds the grid through it rather than through
     * mainView.
     */
    private View container;
    private LayoutInflater inflater;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;
        // Inflated with attachToRoot false, so the fragment manager adds this view to the
        // container itself.
        mainView = (ViewGroup) inflater.inflate(R.layout.choose_flag_layout, container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Grid setup runs only on a fresh creation; when state is restored, no adapter or click
        // listener is installed here.
        if(savedInstanceState == null) {
            // Posting queues initViews on the view's message queue, so it runs after onViewCreated
            // has returned.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    ChooseFlagFragment.this.initViews();

                }
            });
        }
    }

    private void initViews() {
        OpenPackApplication app = (OpenPackApplication) container.getContext().getApplicationContext();
        AppManager appManager = app.getAppManager();

        CardService cardService = appManager.getCardService();

        GridView gridView = (GridView) container.findViewById(R.id.gridview);
        // Final so the click listener maps the clicked position onto the same list the adapter
        // displays.
        final List<CountryInfo> countriesInfo = cardService.getCountriesInfo();
        gridView.setAdapter(
                new ChooseFlagAdapter(getContext(), countriesInfo, getActivity(), inflater));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.getStateService().setFlag(countriesInfo.get(position).countryId);
                mainActivity.gotoActiveTournaments();
            }
        });
    }

    @Override
    public void onStop() {
        // Drawables are released on every stop; nothing here rebinds them on restart.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
