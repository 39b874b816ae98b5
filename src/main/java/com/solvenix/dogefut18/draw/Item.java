/*
 * Wraps a Case for display and derives a rarity tier from its price alone, which selects the
 * gradient drawables for the name strip and the details dialog. getItemRarity buckets the price
 * with strict thresholds, and both resource lookups switch on that tier.
 */
package com.solvenix.dogefut18.draw;

import android.graphics.drawable.Drawable;

import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

public class Item {
    public Case aCase;

    public Item(Case aCase) {
        this.aCase = aCase;
    }

    public Drawable getItemImageFromAsset(ActivityUtils activityUtils) {
        return activityUtils.getPngImageFromAsset("packs", aCase.fileName);
    }

    /**
     * Tier keys returned by getItemRarity and matched by the switches below; within this file,
     * each key is only compared with these constants.
     */
    public static final int RARITY_RARE = 10;
    public static final int RARITY_COVERT = 20;
    public static final int RARITY_CLASSIFIED = 35;
    public static final int RARITY_RESTRICTED = 162;
    public static final int RARITY_MIL_SPEC = 773;
    public static final int RARITY_INDUSTRIAL = 900;
    public static final int RARITY_CONSUMER = 950;

    /**
     * RARITY_MIL_SPEC has no case label, so it falls through to the mil_spec drawable at the end,
     * as any unmatched value would.
     */
    public int getTextBackgroundResource() {
        int rarity = getItemRarity();
        switch (rarity) {

            case RARITY_RARE :
                return R.drawable.rare_gradient;
            case RARITY_COVERT :
                return R.drawable.covert_gradient;
            case RARITY_CLASSIFIED :
                return R.drawable.classified_gradient;
            case RARITY_RESTRICTED :
                return R.drawable.restricted_gradient;
            case RARITY_INDUSTRIAL :
                return R.drawable.industrial_gradient;
            case RARITY_CONSUMER :
                return R.drawable.consumer_gradient;
        }

        return R.drawable.mil_spec_gradient;
    }

    /**
     * Thresholds are strict: a price of exactly 500000 is covert and 500001 is rare. A price of
     * 30000 lands in the restricted tier, and 5000 or below is consumer.
     */
    private int getItemRarity() {
        int price = aCase.getPrice();
        if (price > 500000) {
            return RARITY_RARE;
        } else if (price > 200000) {
            return RARITY_COVERT;
        } else if (price > 60000) {
            return RARITY_CLASSIFIED;
        } else if (price > 20000) {
            return RARITY_RESTRICTED;
        } else if (price > 10000) {
            return RARITY_MIL_SPEC;
        } else if (price > 5000) {
            return RARITY_INDUSTRIAL;
        } else {
            return RARITY_CONSUMER;
        }
    }

    /**
     * Same tier mapping as getTextBackgroundResource, but returning the details variants.
     */
    public int getDetailsResourceId() {
        int rarity = getItemRarity();
        switch (rarity) {
            case RARITY_RARE :
                return R.drawable.rare_gradient_details;
            case RARITY_COVERT :
                return R.drawable.covert_gradient_details;
            case RARITY_CLASSIFIED :
                return R.drawable.classified_gradient_details;
            case RARITY_RESTRICTED :
                return R.drawable.restricted_gradient_details;
            case RARITY_INDUSTRIAL :
                return R.drawable.industrial_gradient_details;
            case RARITY_CONSUMER :
                return R.drawable.consumer_gradient_details;
        }

        return R.drawable.mil_spec_gradient_details;
    }

}
