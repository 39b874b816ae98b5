/*
 * Shows the player's best saved pack: a score line and, when a pack with a non-zero score exists,
 * its cards in a 4 by 3 grid inside the pack panel, otherwise a "no packs" text. The layout is
 * inflated in onCreateView and filled later, once the container has been laid out.
 */
package com.obvatra.fopenpack.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.game.PlayerService16;

public class BestPackFragment16 extends CardGridFragment16 {
    private RelativeLayout packPanel;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Kept for onViewCreated, which looks up the pack panel and posts the grid build through
        // this parent view rather than the inflated one.
        this.container = container;

        return inflater.inflate(R.layout.best_pack_layout16, container, false);
    }

    /**
     * The grid is built in a posted runnable so it runs after layout. CardGridFiller16 reads the
     * panel's width and height, which are 0 before layout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.packPanel = (RelativeLayout)container.findViewById(R.id.pack_panel);
        container.post(new Runnable() {
            @Override
            public void run() {
                BestPackFragment16.this.initViews(container);
            }
        });
    }

    @Override
    public void initViews(View container) {
        super.initViews(container);

        final int ROWS = 4;
        final int COLUMNS = 3;
        final int MARGIN_X = 20;
        final int MARGIN_Y = 20;


        int score = playerService.getBestPackScore();

        // The filler reads the panel's current size here and may turn the grid into 3 rows of 4
        // when that leaves less unused margin.
        CardGridFiller16 cardGridFiller = new CardGridFiller16(ROWS, COLUMNS, MARGIN_X, MARGIN_Y, packPanel, this);

        PlayerService16.PackInfo packInfo = playerService.getBestPack();

        TextView packInfoScoreText = (TextView)container.findViewById(R.id.pack_info_score);
        // Set even when no pack exists, with whatever score the service returns.
        packInfoScoreText.setText(getString(R.string.your_best_pack) +score+" "+ getString(R.string.points));

        // No pack (null before the first one) or a score of 0 means no best pack has been saved.
        if (packInfo == null || packInfo.score == 0) {
            // Text size 40 goes through the filler's fit ratio, so it follows the same scaling the
            // cards would.
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40),
                    getString(R.string.no_packs)));
        }
        else {
            cardGridFiller.fillCardsGrid(packInfo.players, false);
        }

    }
}
