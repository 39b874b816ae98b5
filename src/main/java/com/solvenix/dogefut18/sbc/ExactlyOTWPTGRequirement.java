/*
 * A full eleven in which each card is either an OTW card or a PTG card.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyOTWPTGRequirement extends CardTypeOnlyRequirement {
    public ExactlyOTWPTGRequirement() {
        super(R.string.req_only_otw_ptg, CardType.OTW, CardType.PTG);
    }
}
