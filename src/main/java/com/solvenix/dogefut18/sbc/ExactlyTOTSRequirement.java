/*
 * A full eleven of TOTS gold cards only. TOTS bronze and TOTS silver cards fail.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyTOTSRequirement extends CardTypeOnlyRequirement {
    public ExactlyTOTSRequirement() {
        super(R.string.req_only_tots, CardType.TOTS_GOLD);
    }
}
