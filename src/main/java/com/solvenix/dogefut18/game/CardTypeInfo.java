/*
 * Pairs a card type with a file name; the counts have and all start at zero, since the constructor
 * leaves them unset.
 */
package com.solvenix.dogefut18.game;

public class CardTypeInfo {
    public CardTypeInfo(CardType cardType, String fileName) {
        this.cardType = cardType;
        this.fileName = fileName;
    }

    public CardType cardType;
    public String fileName;
    public int have;
    public int all;
}
