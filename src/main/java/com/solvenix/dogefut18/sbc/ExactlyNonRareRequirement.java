/*
 * A full eleven of non-rare bronze, silver or gold cards. Rare cards and every special type fail.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyNonRareRequirement extends CardTypeOnlyRequirement {
    public ExactlyNonRareRequirement() {
        super(R.string.req_only_nonrare, CardType.NONRARE_BRONZE, CardType.NONRARE_SILVER, CardType.NONRARE_GOLD);
    }
}
