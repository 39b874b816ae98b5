/*
 * Met when at least min OTW cards sit among the filled places of the first eleven.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class MinOTWRequirement extends CardTypeCountRequirement {
    public MinOTWRequirement(int min) {
        super(min, R.string.req_min_otw, CardType.OTW);
    }
}
