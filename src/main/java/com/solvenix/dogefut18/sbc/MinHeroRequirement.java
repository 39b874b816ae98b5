/*
 * Met when at least min HERO cards sit among the filled places of the first eleven.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;

public class MinHeroRequirement extends CardTypeCountRequirement {
    public MinHeroRequirement(int min) {
        super(min, R.string.req_min_hero, CardType.HERO);
    }
}
