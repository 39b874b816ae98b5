/*
 * Pairs one Card with its inventory id, guid, and favorite and sale flags.
 */
package com.solvenix.dogefut18.game;

public class InventoryCard {
    public int inventoryId;
    public Card card;
    public String guid;
    public boolean favorite;
    public boolean onSale;
}
