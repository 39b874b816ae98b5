package com.solvenix.dogefut18.squadbuilder;

/**
 * A link between two places of a formation, by their 1-based position numbers.
 */
public class CardLink {
    public int fromPos;
    public int toPos;

    public CardLink(int fromPos, int toPos) {
        this.fromPos = fromPos;
        this.toPos = toPos;
    }
}
