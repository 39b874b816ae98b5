/*
 * Builds a grid of half-size player cards inside a container and opens a full card in a dialog
 * when one is tapped. The constructor measures the container, picks between the given grid and its
 * transpose, and fixes one fit ratio and the centring margins that every later position uses.
 * fillCardsGrid then places players row by row, and each card's click handler calls
 * showCardInDialog, which fills a CardFiller16 for that player.
 */
package com.obvatra.fopenpack.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvatra.fopenpack.game.Player16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.view.BoundsResizer16;
import com.obvatra.fopenpack.view.ViewBounds16;

import java.util.List;

public class CardGridFiller16 {
    private int rows;
    private int columns;
    private BoundsResizer16 boundsResizer;

    private ViewGroup container;
    private PackViewFactory16 viewFactory;
    private ActivityUtils16 activityUtils;
    private int marginX;
    private int marginY;
    private Fragment fragment;

    /**
     * Size of one grid card before scaling; the inner view bounds below are all given in this 200
     * by 180 space.
     */
    private int CARD_WIDTH = 200;
    private int CARD_HEIGHT = 180;

    public CardGridFiller16(int rows, int columns, int marginX, int marginY, ViewGroup container,
                          Fragment fragment) {
        this.rows = rows;
        this.columns = columns;
        this.marginX = marginX;
        this.marginY = marginY;
        this.container = container;
        this.fragment = fragment;
        activityUtils = new ActivityUtils16(fragment.getActivity());
        viewFactory = new PackViewFactory16(fragment);

        // The container size must be final here, so construction has to wait for layout; a size of
        // 0 gives a fit ratio of 0.
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Grid size with a margin around and between cards: 4 rows and 3 columns with margins of
        // 20 give 680 by 820, the transposed grid 900 by 620.
        int width = CARD_WIDTH * columns + (columns + 1) * marginX;
        int height = CARD_HEIGHT * rows + (rows + 1) * marginY;

        int width2 = CARD_WIDTH * rows + (rows + 1) * marginX;
        int height2 = CARD_HEIGHT * columns + (columns + 1) * marginY;

        // Try the transposed grid and keep whichever layout leaves less unused margin
        BoundsResizer16 boundsResizerTest = new BoundsResizer16(width2, height2, containerWidth,
                containerHeight);
        boundsResizer = new BoundsResizer16(width, height, containerWidth, containerHeight);

        int boundsResizerTestMaxMargin = Math.max(boundsResizerTest.getLeftMargin(),
                boundsResizerTest.getTopMargin());
        int boundsResizerMaxMargin = Math.max(boundsResizer.getLeftMargin(),
                boundsResizer.getTopMargin());
        // In 1080 by 1920 the 680 by 820 grid fits at ratio 1.588 with a top margin of 309, the
        // other at 1.2 with 588, so 4 rows stay; in 1920 by 1080 the left margins are 512 against
        // 176, so the grid becomes 3 rows of 4.
        if (boundsResizerTestMaxMargin < boundsResizerMaxMargin) {
            this.rows = columns;
            this.columns = rows;
            boundsResizer = boundsResizerTest;
        }
    }

    public Context getContext() {
        return container.getContext();
    }

    public Resources getResources() {
        return this.fragment.getResources();
    }

    /**
     * Players fill the grid row-major; the loop stops at the first index past the list, and
     * players beyond rows times columns are not shown. useNew decides whether the isNew marker is
     * drawn.
     */
    public void fillCardsGrid(List<PlayerService16.PlayerInfo> players, boolean useNew) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int idx = columns * i + j;
                if (players.size() <= idx) {
                    return;
                }
                PlayerService16.PlayerInfo playerInfo = players.get(idx);
                final Player16 player = playerInfo.player;
                // The position is computed in unscaled grid space and scaled, then the centring
                // margins are added as they are, being already in container pixels; at ratio 1.2
                // the card in column 1 starts at x 288 plus the left margin.
                ViewBounds16 viewBounds = createScaledBounds(marginX + (marginX + CARD_WIDTH) * j,
                        marginY + (marginY + CARD_HEIGHT) * i,
                        CARD_WIDTH, CARD_HEIGHT);
                viewBounds.x += boundsResizer.getLeftMargin();
                viewBounds.y += boundsResizer.getTopMargin();
                RelativeLayout cardView = viewFactory.newRelativeLayoutForCard(viewBounds);
                ImageView cardImageView =
                        viewFactory.newImageView(player.getHalfCardResId(),
                                createScaledBounds(0, 0, CARD_WIDTH, CARD_HEIGHT));
                cardView.addView(cardImageView);

                View photoView = viewFactory.newImageView(
                        activityUtils.getPngImageFromAsset(player.getResId()),
                        createScaledBounds(75, 30, 120, 120));

                View positionView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(22, 58, 58, 32), player.position, player.card);
                cardView.addView(positionView);

                View flagView = viewFactory.newImageView(activityUtils
                                .getDrawableResourceIdByName(player.getFlagResId()),
                        createScaledBounds(24, 100, 40, 40));
                cardView.addView(flagView);

                View overallView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(22, 30, 58, 54), String.valueOf(player.overall), player.card);
                cardView.addView(overallView);

                View playerNameView = viewFactory.newCardTextView(createScaledBounds(7, 151, 184, 36), player.getShortName(activityUtils.getShowNames()), player.card);
                cardView.addView(playerNameView);

                if (useNew && playerInfo.isNew) {
                    View newItemView = viewFactory.newTextViewForNewItem(createScaledBounds(130, 10, 40, 40));
                    cardView.addView(newItemView);
                }

                // Added last, so the photo draws above the other card views, the new marker
                // included.
                cardView.addView(photoView);

                // player is final, so each listener opens the card it was created for.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCardInDialog(player);
                    }
                });

                container.addView(cardView);
            }
        }
    }

    /**
     * Lets callers size other views with the grid's ratio, e.g. 40 at ratio 1.2 gives 48.
     */
    public int scale(int value) {
        return Math.round(value * boundsResizer.getFitRatio());
    }

    private ViewBounds16 createScaledBounds(int x, int y, int width, int height) {
        return new ViewBounds16(x, y, width, height).scale(boundsResizer.getFitRatio());
    }

    public void showCardInDialog(Player16 player) {
        // The dialog card is half the container width with a 2:3 ratio, matching CardFiller16's
        // 400x600 space. For example, a width of 720 gives 360x540.
        int cardWidth = container.getWidth() / 2;
        int cardHeight = (int)(cardWidth * 1.5f);
        ViewBounds16 cardBounds = new ViewBounds16(0, 0, cardWidth, cardHeight);
        // The card image goes in first so the views CardFiller16 adds draw over it; CardFiller16
        // gets the same size, so its 400 by 600 layout fits at ratio cardWidth / 400.
        RelativeLayout scoreDialogView = viewFactory.newRelativeLayoutForCardContainer(cardBounds);
        scoreDialogView.addView(
                viewFactory.newImageView(player.getCardResId(), cardBounds));

        CardFiller16 cardFiller = new CardFiller16(scoreDialogView, cardWidth, cardHeight, fragment);
        cardFiller.fillCardContainer(player);

        final Dialog scoreDialog = new Dialog(getContext());
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scoreDialog.setContentView(scoreDialogView);
        // A transparent window background and no title leave only the card visible, and the window
        // takes the card's exact size.
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scoreDialog.getWindow().setLayout(cardWidth, cardHeight);
        // Tapping anywhere on the card closes the dialog.
        scoreDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
        scoreDialog.show();
    }
}
