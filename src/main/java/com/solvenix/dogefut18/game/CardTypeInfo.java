package com.solvenix.dogefut18.game;

/**
 * have and all start at 0 and are filled in after construction.
 */
public class CardTypeInfo {
    public CardTypeInfo(CardType card, String fileName) {
        this.card = card;
        this.fileName = fileName;
    }

    public CardType card;
    public String fileName;
    public int have;
    public int all;
}
