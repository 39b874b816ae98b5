/*
 * A full eleven made only of legend cards; any other card type fails.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyLegendRequirement extends CardTypeOnlyRequirement {
    public ExactlyLegendRequirement() {
        super(R.string.req_only_legend, CardType.LEGEND);
    }
}
