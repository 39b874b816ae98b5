/*
 * A full eleven in which every card is of type MOTM or ORANGE.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyOrangeRequirement extends CardTypeOnlyRequirement {
    public ExactlyOrangeRequirement() {
        super(R.string.req_only_orange, CardType.MOTM, CardType.ORANGE);
    }
}
