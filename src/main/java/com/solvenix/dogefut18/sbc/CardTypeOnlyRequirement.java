/*
 * Requires a full eleven in which every card's type is one of the given types. Subclasses supply
 * only the type list and a string resource.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.squadbuilder.SBCard;

import java.util.Arrays;
import java.util.List;

/**
 * All eleven places filled with cards of the given types only.
 */
abstract class CardTypeOnlyRequirement extends AllPlayersRequirement {
    private final int text;
    private final List<CardType> types;

    CardTypeOnlyRequirement(int text, CardType... types) {
        this.text = text;
        this.types = Arrays.asList(types);
    }

    @Override
    boolean matches(SBCard card) {
        return types.contains(card.getCardType());
    }

    @Override
    public String getText(Context context) {
        // The text takes no format arguments, unlike the count variant, which passes min.
        return context.getString(text);
    }
}
