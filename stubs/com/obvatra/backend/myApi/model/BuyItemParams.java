// Stand-in for the market backend's generated client model: an offer for the cheapest sale of a card.
package com.obvatra.backend.myApi.model;

public final class BuyItemParams {
    private Integer price;
    private Integer itemId;
    private String uid;

    public Integer getPrice() {
        return price;
    }

    public BuyItemParams setPrice(Integer price) {
        this.price = price;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public BuyItemParams setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }

    public BuyItemParams setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
