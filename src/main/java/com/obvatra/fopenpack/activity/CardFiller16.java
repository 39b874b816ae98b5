/*
 * Lays out one full-size player card inside a given container: photo, position, overall, flag,
 * name and a 3 by 2 block of attributes. Every position and size is written for a 400 by 600 card
 * and multiplied by the ratio that fits that card into the container's width and height, so a 360
 * by 540 container scales everything by 0.9. fillCardContainer must run before
 * setAlphaForCardViews, which works on the views it stored in the public fields.
 */
package com.obvatra.fopenpack.activity;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.fopenpack.game.Player16;
import com.obvatra.fopenpack.view.BoundsResizer16;
import com.obvatra.fopenpack.view.ViewBounds16;

public class CardFiller16 {

    public RelativeLayout attContainer;

    public TextView playerNameView;
    public ImageView photoView;
    public TextView overallView;
    public ImageView flagView;
    private BoundsResizer16 boundsResizer;
    private ViewGroup container;
    private Fragment fragment;
    private ActivityUtils16 activityUtils;
    private PackViewFactory16 viewFactory;

    public TextView positionView;

    public CardFiller16(ViewGroup container, int containerWidth, int containerHeight,
                      Fragment fragment) {
        this.container = container;
        this.activityUtils = new ActivityUtils16(fragment.getActivity());
        this.viewFactory = new PackViewFactory16(fragment);
        // The fit ratio is min(containerWidth / 400, containerHeight / 600); the centring margins
        // are not added to any bounds, so the card starts at the container's top left.
        this.boundsResizer = new BoundsResizer16(400, 600, containerWidth,
                containerHeight);
        this.fragment = fragment;
    }

    private int scale(int value) {
        return Math.round(value * boundsResizer.getFitRatio());
    }

    private ViewBounds16 createScaledBounds(int x, int y, int width, int height) {
        return new ViewBounds16(x, y, width, height).scale(boundsResizer.getFitRatio());
    }

    public void fillCardContainer(Player16 player) {
        // Loaded from assets by the player's resource id; a missing file gives a null drawable.
        photoView = viewFactory.newImageView(activityUtils.getPngImageFromAsset(player.getResId()),
                createScaledBounds(142, 62, 240, 240));
        container.addView(photoView);

        positionView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(36, 110, 116, 64),
                player.position, player.card);
        container.addView(positionView);

        overallView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(36, 54, 116, 108),
                String.valueOf(player.overall), player.card);
        container.addView(overallView);

        // A flag name with no matching drawable resolves to id 0.
        flagView = viewFactory.newImageView(
                activityUtils.getDrawableResourceIdByName(player.getFlagResId()),
                createScaledBounds(52, 205, 80, 80));
        container.addView(flagView);

        playerNameView = viewFactory.newCardTextView(createScaledBounds(14, 302, 368, 72),
                player.getShortName(activityUtils.getShowNames()),
                player.card);
        container.addView(playerNameView);


        ActivityUtils16 activityUtils = new ActivityUtils16(this.fragment.getActivity());

        int doesntMetter = 100;

        // The attribute block starts at y 350 of the card; the rows below are placed relative to
        // it and scaled with the same ratio.
        attContainer = viewFactory.newRelativeLayoutForAtts(
                createScaledBounds(0, 350, doesntMetter, doesntMetter));

        int leftAtt = 56;
        int topAtt = 0;
        int widthAtt = 190;
        int heightAtt = 72;


        String[] atts;
        // Both label arrays hold string resource names looked up at run time, so each must exist
        // as a string resource or getString fails for id 0.
        if (player.isGoalkeeper()) {
            String[] attsGoal = {"div", "ref", "han", "spe", "kic", "pos"};
            atts = attsGoal;
        }
        else {
            String[] attsPlayer = {"pac", "dri", "sho", "def", "pas", "phy"};
            atts = attsPlayer;
        }

        // Attribute grid of 3 rows and 2 columns, so idx runs 0 to 5. Values come from
        // Player16.attributes by position and labels from atts by the same position, so the first
        // six of Player16.attributes must line up with both label arrays. A missing value shows as
        // "null".
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {

                int idx = i * 2 + j;

                // Value and label share a row: columns are 172 apart, rows 46 apart, and the label
                // sits 50 to the right of its value; idx 3 (row 1, column 1) puts the value at
                // (228, 46) and its label at (278, 46) before scaling.
                TextView attValView = viewFactory.newAttributeTextView(
                        createScaledBounds(j * 172 + leftAtt + 0, i * 46 + topAtt, widthAtt,
                                heightAtt),
                        String.valueOf(player.vals.get(Player16.attributes.get(idx))), player.card);
                attContainer.addView(attValView);


                TextView attView = viewFactory.newAttributeTextView(
                        createScaledBounds(j * 172 + leftAtt + 50, i * 46 + topAtt, widthAtt, heightAtt),
                        activityUtils.getStringResourceByName(atts[idx]),
                        player.card);

                            attContainer.addView(attView);
            }
        }


        this.container.addView(attContainer);
    }

    /**
     * Makes the six stored views fully transparent; the card background added by the caller is not
     * touched, and calling this before fillCardContainer fails on the null fields.
     */
    public void setAlphaForCardViews() {
        positionView.setAlpha(0f);
        photoView.setAlpha(0f);
        flagView.setAlpha(0f);
        playerNameView.setAlpha(0f);
        attContainer.setAlpha(0f);
        overallView.setAlpha(0f);
    }
}
