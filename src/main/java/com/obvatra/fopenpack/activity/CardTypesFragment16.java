/*
 * Inflates the card-types layout, then in a posted runnable fills its grid from the player
 * service's card type list and wires taps to MainActivity16. The grid and the application context
 * are found through the parent container kept in onCreateView, not through the inflated view, so
 * initViews must run after the layout is attached. The same list captured in initViews feeds both
 * the adapter and the click handler.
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
import com.obvatra.fopenpack.adapter.CardTypeAdapter16;
import com.obvatra.fopenpack.game.CardTypeInfo16;
import com.obvatra.fopenpack.game.PlayerService16;

import java.util.List;

/**
 * Grid of card types. Picking one makes it the activity's card type filter and opens the card
 * view.
 */
public class CardTypesFragment16 extends Fragment {

    private ViewGroup mainView;
    /**
     * Parent passed to onCreateView; initViews searches it for the grid and takes the application
     * context from it.
     */
    private View container;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(
                R.layout.card_types_layout16, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Deferred to a later UI-thread pass so the inflated view is attached under container
        // before initViews looks for the grid.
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
        final List<CardTypeInfo16> cardTypesInfo = playerService.getCardTypesInfo();
        gridview.setAdapter(new CardTypeAdapter16(getContext(), cardTypesInfo, getActivity(), inflater));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The host activity must be a MainActivity16, or this cast throws.
                MainActivity16 activity = (MainActivity16) getActivity();
                // The position indexes cardTypesInfo, the list the adapter shows.
                activity.setCardTypeInfo(cardTypesInfo.get(position));
                activity.gotoMyCards();
            }
        });
    }
}
