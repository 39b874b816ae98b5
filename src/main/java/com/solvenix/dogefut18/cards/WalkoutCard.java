package com.solvenix.dogefut18.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.solvenix.dogefut18.game.CardType;

/**
 * Everything the pack-opening reveal shows of the pack's best card, filled on the first touch.
 */
public class WalkoutCard {

    /**
     * Cards from this overall up walk out; so do the types that have their own walkout screens.
     */
    static final int WALKOUT_OVERALL = 84;

    public String position;
    public String name;
    public String clubCode;
    public int overall;
    public int pac;
    public int dri;
    public int sho;
    public int def;
    public int pas;
    public int phy;
    public CardType cardType;
    public Drawable cardDrawable;
    public Drawable photoDrawable;
    public Drawable packDrawable;
    public Drawable smallFlagDrawable;
    public Drawable bigFlagDrawable;
    public Drawable clubDrawable;
    public Drawable screen1Drawable;
    public Drawable screen2Drawable;
    public Bitmap packBitmap;
    public Bitmap bigFlagBitmap;
    public Bitmap clubBitmap;

    public boolean isGoalkeeper() {
        return "GK".equals(position);
    }

    public boolean isWalkout() {
        return overall >= WALKOUT_OVERALL || cardType == CardType.SCREAM || cardType == CardType.OTW
                || cardType == CardType.LEGEND || cardType == CardType.HERO;
    }
}
