/*
 * A full eleven of red cards at any level: red bronze, red silver or red gold.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyRedRequirement extends CardTypeOnlyRequirement {
    public ExactlyRedRequirement() {
        super(R.string.req_only_red, CardType.RED_BRONZE, CardType.RED_SILVER, CardType.RED_GOLD);
    }
}
