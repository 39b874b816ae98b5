/*
 * Checks that squad places 0 to 10 all hold a card and that each card passes the subclass's
 * matches test. The first empty or failing place ends the check with false.
 */
package com.solvenix.dogefut18.sbc;

import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

/**
 * Met when all eleven places are filled and every card matches.
 */
abstract class AllPlayersRequirement implements SBCRequirement {

    /**
     * Called only with non-null cards.
     */
    abstract boolean matches(SBCard card);

    @Override
    public boolean isFulfilled(SquadBuilder squad) {
        for (int i = 0; i < 11; i++) {
            SBCard card = squad.getCardAt(i);
            if (card == null || !matches(card)) {
                return false;
            }
        }
        return true;
    }
}
