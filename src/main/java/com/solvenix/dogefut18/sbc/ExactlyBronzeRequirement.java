/*
 * A full eleven of bronze cards, rare or non-rare. Other bronze types, such as TOTW or red bronze,
 * fail.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyBronzeRequirement extends CardTypeOnlyRequirement {
    public ExactlyBronzeRequirement() {
        super(R.string.req_only_bronze, CardType.NONRARE_BRONZE, CardType.RARE_BRONZE);
    }
}
