/*
 * Pairs a Card with an optional InventoryCard; a null inventoryCard means not owned, so favorite
 * and on-sale checks return false.
 */
package com.solvenix.dogefut18.game;

public class CardInfo {
    public Card card;
    public InventoryCard inventoryCard;
    public boolean isNew;

    public boolean isInventory() {
        return this.inventoryCard!=null;
    }

    public boolean isFavoirte() {
        return this.inventoryCard!=null && this.inventoryCard.favorite;
    }

    public boolean isOnSale() {
        return this.inventoryCard!=null && this.inventoryCard.onSale;
    }
}
