/*
 * A full eleven of silver cards, rare or non-rare. TOTW and TOTS silver cards fail.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlySilverRequirement extends CardTypeOnlyRequirement {
    public ExactlySilverRequirement() {
        super(R.string.req_only_silver, CardType.NONRARE_SILVER, CardType.RARE_SILVER);
    }
}
