/*
 * Met when at least min cards in the eleven are TOTS cards of any level: bronze, silver or gold.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class MinTotsRequirement extends CardTypeCountRequirement {
    public MinTotsRequirement(int min) {
        super(min, R.string.req_min_tots, CardType.TOTS_BRONZE, CardType.TOTS_SILVER, CardType.TOTS_GOLD);
    }
}
