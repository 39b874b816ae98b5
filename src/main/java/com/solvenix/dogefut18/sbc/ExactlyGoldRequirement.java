/*
 * A full eleven where each card is rare, non-rare or TOTW gold. Other gold types, such as TOTS
 * gold, fail.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class ExactlyGoldRequirement extends CardTypeOnlyRequirement {
    public ExactlyGoldRequirement() {
        super(R.string.req_only_gold, CardType.RARE_GOLD, CardType.NONRARE_GOLD, CardType.TOTW_GOLD);
    }
}
