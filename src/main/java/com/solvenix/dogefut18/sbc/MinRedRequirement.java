/*
 * Met when at least min cards in the eleven are red bronze, red silver or red gold.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class MinRedRequirement extends CardTypeCountRequirement {
    public MinRedRequirement(int min) {
        super(min, R.string.req_min_red, CardType.RED_BRONZE, CardType.RED_SILVER, CardType.RED_GOLD);
    }
}
