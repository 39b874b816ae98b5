/*
 * Met when at least min SCREAM cards sit among the filled places of the first eleven.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class MinScreamRequirement extends CardTypeCountRequirement {
    public MinScreamRequirement(int min) {
        super(min, R.string.req_min_scream, CardType.SCREAM);
    }
}
