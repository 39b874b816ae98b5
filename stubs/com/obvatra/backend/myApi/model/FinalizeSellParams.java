// Stand-in for the market backend's generated client model: a sold item whose price the seller collects.
package com.obvatra.backend.myApi.model;

public final class FinalizeSellParams {
    private String uid;
    private String itemGuid;

    public String getUid() {
        return uid;
    }

    public FinalizeSellParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public FinalizeSellParams setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }
}
