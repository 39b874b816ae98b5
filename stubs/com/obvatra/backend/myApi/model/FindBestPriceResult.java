// Stand-in for the market backend's generated client model: the lowest asking price of a card (0 when none is on sale).
package com.obvatra.backend.myApi.model;

public final class FindBestPriceResult {
    private Integer price;

    public Integer getPrice() {
        return price;
    }

    public FindBestPriceResult setPrice(Integer price) {
        this.price = price;
        return this;
    }
}
