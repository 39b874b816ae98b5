/*
 * Shows the player's best pack score and the cards of the best pack, or a no-packs message, and
 * links to the best-pack leaderboard. onCreateView inflates the layout and fetches the card
 * service. onViewCreated posts initViews on the parent container so it runs after the current
 * layout work, and onStop releases drawables held by the inflated views.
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

public class BestPackFragment extends Fragment {

    private ViewGroup mainView;
    private RelativeLayout packPanel;
    private PackViewFactory viewFactory;
    private OpenPackApplication application;
    private CardService cardService;
    /**
     * Parent view group given to onCreateView; the panel and the other views are looked up through
     * it rather than through mainView.
     */
    private ViewGroup container;

    public BestPackFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.best_pack_layout, container, false);
        application = (OpenPackApplication) getContext().getApplicationContext();
        cardService = application.getAppManager().getCardService();
        viewFactory = new PackViewFactory(getActivity());
        return this.mainView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are filled only on a fresh creation; with saved state none of this runs.
        if(savedInstanceState == null) {
            packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);
            container.post(new Runnable() {
                @Override
                public void run() {
                    initViews(container);
                }
            });
        }
    }

    public void initViews(View viewContainer) {
        int bestScore = cardService.getBestPackScore();
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20, packPanel, BestPackFragment.this);
        CardService.PackInfo bestPack = cardService.getBestPack();

        viewContainer.findViewById(R.id.best_pack_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showBestPackLeaderboard();
            }
        });
        TextView packInfoScore = (TextView) viewContainer.findViewById(R.id.pack_info_score);
        packInfoScore.setText(getString(R.string.your_best_pack) + bestScore + " " + getString(R.string.points));
        // A missing best pack, or one with price 0, counts as no pack, and the empty message is
        // shown at the grid filler's scale of 40.
        if(bestPack != null && bestPack.price != 0) {
            cardGridFiller.fillCardsGrid(bestPack.cards, false, true);
        }
        else {
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40), getString(R.string.no_packs)));
        }
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
