/*
 * Shows the player's top 12 score and, when at least 12 cards come back from the card service,
 * fills a grid with them; otherwise it shows a "not enough cards" message. onCreateView inflates
 * the layout and gets the card service and view factory. onViewCreated finds the pack panel and
 * posts initViews, which sets the score text, wires the leaderboard button and fills the panel.
 * onStop unbinds the drawables of the inflated view.
 */
package com.solvenix.dogefut18.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

/**
 * Shows the player's top 12 score and, once at least 12 distinct cards are owned, a grid of those
 * cards, plus a button to the top 12 leaderboard.
 */
public class Top12Fragment extends Fragment {

    private OpenPackApplication application;

    private CardService cardService;

    private RelativeLayout packPanel;

    /**
     * Parent view passed to onCreateView; later lookups such as the pack panel go through this
     * parent, not through mainView.
     */
    private ViewGroup container;
    private ViewGroup mainView;
    /**
     * Builds the empty-tab text view when there are too few cards.
     */
    private PackViewFactory viewFactory;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.top_12_layout, container, false);
        application = (OpenPackApplication) getContext().getApplicationContext();
        cardService = application.getAppManager().getCardService();

        viewFactory = new PackViewFactory(getActivity());
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only runs on a fresh creation, so the panel is not filled a second time when state is
        // restored.
        if(savedInstanceState == null) {
            packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);
            // Posting delays initViews until the container's message queue runs it, rather than
            // calling it during this lifecycle callback.
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViews(container);
                }
            });
        }
    }


    /**
     * Depends on onCreateView having set cardService and viewFactory, and on onViewCreated having
     * set packPanel.
     */
    public void initViews(View viewContainer) {
        int top12Price = cardService.getTop12Players().price;
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20, packPanel, this);
        CardService.PackInfo top12Players = cardService.getTop12Players();

        viewContainer.findViewById(R.id.best_pack_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the current top 12 score before opening the leaderboard, so the board is
                // opened after the submit call.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.submitScoreTop12();
                mainActivity.showTop12Leaderboard();
            }
        });

        ((TextView) viewContainer.findViewById(R.id.pack_info_score)).setText(getString(R.string.top12)+": "+top12Price+" "+getString(R.string.points));

        // Fewer than 12 cards show the empty-tab message instead of the card grid.
        if(top12Players == null || top12Players.cards.size() < 12) {
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40), getString(R.string.not_enough_cards)));
        } else {
            cardGridFiller.fillCardsGrid(top12Players.cards, false, true);
        }
    }

    @Override
    public void onStop() {
        // Called before super.onStop, so drawables are released while mainView is still held.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
