/*
 * Met when at least min cards in the eleven are TOTW cards of bronze, silver or gold level.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class MinTotwRequirement extends CardTypeCountRequirement {
    public MinTotwRequirement(int min) {
        super(min, R.string.req_min_totw, CardType.TOTW_BRONZE, CardType.TOTW_SILVER, CardType.TOTW_GOLD);
    }
}
