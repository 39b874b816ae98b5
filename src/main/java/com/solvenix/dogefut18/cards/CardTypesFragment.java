/*
 * Shows a grid of card types taken from the card service; tapping one stores it on MainActivity
 * and opens the My Cards screen. onCreateView inflates the layout, and onViewCreated posts
 * initViews on a fresh creation so it runs after the current layout work. onStop releases the
 * inflated views' drawables.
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

import com.solvenix.dogefut18.adapter.CardTypeAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.CardTypeInfo;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.List;

public class CardTypesFragment extends Fragment {

    /**
     * Parent view passed to onCreateView; both the grid and the application context are reached
     * through it.
     */
    private View container;
    private LayoutInflater inflater;
    private ViewGroup mainView;

    public CardTypesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        this.mainView = (ViewGroup) inflater.inflate(R.layout.card_types_layout, container, false);

        return this.mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Posting runs initViews on a later turn of the main thread, after the inflated layout
            // has been added to container, where the grid is looked up.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    private void initViews() {
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        CardService cardService = application.getAppManager().getCardService();
        GridView grid = (GridView) container.findViewById(R.id.gridview);
        // The same list backs the adapter and the click handler, so a grid position indexes
        // straight into it.
        final List<CardTypeInfo> cardTypesInfo =  cardService.getCardTypesInfo();
        grid.setAdapter(new CardTypeAdapter(getContext(), cardTypesInfo, getActivity(), this.inflater));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // The chosen type is stored before gotoMyCards is called.
                mainActivity.setCardTypeInfo(cardTypesInfo.get(position));
                mainActivity.gotoMyCards();
            }
        });
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
