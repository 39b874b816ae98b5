// Stand-in for the market backend's generated client model: a card put on sale (itemId is the card id, itemGuid the inventory entry).
package com.obvatra.backend.myApi.model;

public final class PutOnSaleParams {
    private Integer price;
    private Integer itemId;
    private String itemGuid;
    private String uid;

    public Integer getPrice() {
        return price;
    }

    public PutOnSaleParams setPrice(Integer price) {
        this.price = price;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public PutOnSaleParams setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public PutOnSaleParams setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public PutOnSaleParams setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
