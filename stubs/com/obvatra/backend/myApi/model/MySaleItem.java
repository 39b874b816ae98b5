// Stand-in for the market backend's generated client model: one of the player's items on the market.
package com.obvatra.backend.myApi.model;

/**
 * Plain fields with chained setters; unlike generated Endpoints models, this stub does not extend
 * GenericJson.
 */
public final class MySaleItem {
    private String itemGuid;
    private Integer itemId;
    private Integer price;
    private Boolean sold;

    public String getItemGuid() {
        return itemGuid;
    }

    public MySaleItem setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public MySaleItem setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }

    public Integer getPrice() {
        return price;
    }

    public MySaleItem setPrice(Integer price) {
        this.price = price;
        return this;
    }

    public Boolean getSold() {
        return sold;
    }

    public MySaleItem setSold(Boolean sold) {
        this.sold = sold;
        return this;
    }
}
