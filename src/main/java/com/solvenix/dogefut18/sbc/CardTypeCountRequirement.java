/*
 * Counts the squad cards whose type is in a fixed list and is met once that count reaches min. The
 * text resource is formatted with min as its one argument.
 */
package com.solvenix.dogefut18.sbc;

import android.content.Context;

import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.squadbuilder.SBCard;

import java.util.Arrays;
import java.util.List;

/**
 * At least min of the eleven are of one of the given card types.
 */
abstract class CardTypeCountRequirement extends CountRequirement {
    /**
     * String resource id of a format that takes min.
     */
    private final int text;
    private final List<CardType> types;

    CardTypeCountRequirement(int min, int text, CardType... types) {
        super(min);
        this.text = text;
        this.types = Arrays.asList(types);
    }

    @Override
    boolean matches(SBCard card) {
        return types.contains(card.getCardType());
    }

    @Override
    public String getText(Context context) {
        return context.getString(text, min);
    }
}
