/*
 * A full eleven in which every card is a WC card or a WC_ICO card.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyWCRequirement extends CardTypeOnlyRequirement {
    public ExactlyWCRequirement() {
        super(R.string.req_only_wc, CardType.WC, CardType.WC_ICO);
    }
}
