package com.solvenix.dogefut18.ships;

/**
 * One of the 11 cells of a battleships field. cardId is null for an empty cell; inventoryId is
 * known only for the player's own cards.
 */
public class GameField {
    public Integer cardId;
    public Integer inventoryId;
    public boolean isShot;
}
