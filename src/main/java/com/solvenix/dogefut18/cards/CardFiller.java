/*
 * fillCardContainer creates the card's photo, position, overall, flag, club, name and attribute
 * views, adds them to the container, and keeps them in public fields so callers can change them
 * later. setAlphaForCardViews works on those fields, so fillCardContainer must run first. Every
 * bound is written in design units and scaled by one fit ratio, so the card keeps its proportions
 * at any target size.
 */
package com.solvenix.dogefut18.cards;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.solvenix.dogefut18.view.BoundsResizer;
import com.solvenix.dogefut18.view.ViewBounds;

/**
 * Lays out one card's views in a 400x600 design space, scaled to fit width x height pixels.
 */
public class CardFiller {

    private PackViewFactory viewFactory;
    private BoundsResizer boundsResizer;
    private ViewGroup container;
    /**
     * Holds the six value and label pairs; their bounds are relative to this layout, not to the
     * card.
     */
    public RelativeLayout attContainer;
    public TextView positionView;
    public TextView overallView;
    public TextView clubView;
    public ImageView photoView;
    public ImageView flagView;
    public TextView playerNameView;
    private ActivityUtils activityUtils;
    private Fragment fragment;
    private CardService cardService;

    public CardFiller(ViewGroup container, int width, int height, Fragment fragment, CardService cardService) {
        this.container = container;
        this.activityUtils = new ActivityUtils(fragment.getActivity());
        this.viewFactory = new PackViewFactory(fragment.getActivity());
        this.boundsResizer = new BoundsResizer(400, 600, width, height);
        this.fragment = fragment;
        this.cardService = cardService;
    }

    /**
     * Rounds a design value to pixels with the fit ratio; at a ratio of 0.5, 130 becomes 65.
     */
    private int scale(int val) {
        return Math.round(val * this.boundsResizer.getFitRatio());
    }

    private ViewBounds createScaledBounds(int left, int top, int wid, int hei) {
        return new ViewBounds(left, top, wid, hei).scale(this.boundsResizer.getFitRatio());
    }

    public void fillCardContainer(Card card, boolean overlap) {
        // Every vertical coordinate is shifted by the card's offset, so the whole layout moves
        // down as one.
        int topOffset = card.getTopOffset();

        Drawable playerImage = activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType);
        photoView = viewFactory.newImageView(playerImage, createScaledBounds(130, 50 + topOffset, 240, 240));
        // Views are added in this order, so later ones such as the name and the attributes draw
        // above the photo.
        container.addView(photoView);
        positionView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(-2, 136 + topOffset, 94, 64), card.position, card.cardType);
        container.addView(positionView);
        overallView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(-2, 72 + topOffset, 94, 108), String.valueOf(card.overall), card.cardType);
        container.addView(overallView);

        Drawable flagImage = activityUtils.getPngFlag(card.getFlagFileName());

        flagView = viewFactory.newImageView(flagImage, createScaledBounds(5, 220 + topOffset, 80, 80));
        container.addView(flagView);
        clubView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(-2, 178 + topOffset, 94, 64), cardService.getClubForCard(card.clubId), card.cardType);
        container.addView(clubView);
        playerNameView = viewFactory.newCardTextView(createScaledBounds(80, 292 + topOffset, 368, 72), card.getShortName(overlap), card.cardType);
        container.addView(playerNameView);
        ActivityUtils activityUtils = new ActivityUtils(fragment.getActivity());

        attContainer = viewFactory.newRelativeLayoutForAtts(createScaledBounds(0, 350 + topOffset, 100, 100));
        // Goalkeepers get different labels, but their values are still read through
        // Card.attributes at the same index, so label i names value i.
        String[] attNames = card.isGoalkeeper() ? new String[]{"div", "ref", "han", "spe", "kic", "pos"}
                : new String[]{"pac", "dri", "sho", "def", "pas", "phy"};

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 2; col++) {
                // Two entries fill each row: row 1, column 1 gives index 3 at design x 100 + 152 =
                // 252, y 50, and its label sits 50 units to the right.
                int attIndex = row * 2 + col;
                String attName = attNames[attIndex];

                int xc = 100 + col * 152;
                int yc = 0 + row * 50;
                TextView valueView = viewFactory.newAttributeTextView(createScaledBounds(xc, yc, 190, 72), String.valueOf(card.vals.get(Card.attributes.get(attIndex))), card.cardType);

                attContainer.addView(valueView);
                TextView attView = viewFactory.newAttributeTextView(createScaledBounds(xc+ 50, yc, 190, 72), activityUtils.getStringResourceByName(attName), card.cardType);

                attContainer.addView(attView);
            }
        }

        container.addView(attContainer);
    }

    /**
     * Makes all seven views fully transparent without removing them; if fillCardContainer has not
     * run, the fields are still null and this fails.
     */
    public void setAlphaForCardViews() {
        positionView.setAlpha(0f);
        photoView.setAlpha(0f);
        flagView.setAlpha(0f);
        clubView.setAlpha(0f);
        playerNameView.setAlpha(0f);
        attContainer.setAlpha(0f);
        overallView.setAlpha(0f);
    }
}
