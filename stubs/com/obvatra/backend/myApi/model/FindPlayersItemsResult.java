// Stand-in for the market backend's generated client model: the player's items on the market.
package com.obvatra.backend.myApi.model;

import java.util.List;

public final class FindPlayersItemsResult {
    private List<MySaleItem> items;

    public List<MySaleItem> getItems() {
        return items;
    }

    public FindPlayersItemsResult setItems(List<MySaleItem> items) {
        this.items = items;
        return this;
    }
}
