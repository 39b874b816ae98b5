/*
 * A full eleven in which every card is an SBC, premium SBC, FUTTIE or PINK card.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlySBCFuttieRequirement extends CardTypeOnlyRequirement {
    public ExactlySBCFuttieRequirement() {
        super(R.string.req_only_sbc_futtie, CardType.SBC, CardType.SBC_PREMIUM, CardType.FUTTIE, CardType.PINK);
    }
}
