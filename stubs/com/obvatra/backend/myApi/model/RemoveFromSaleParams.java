// Stand-in for the market backend's generated client model: a sale to take back (the market in memory gives forceRemove no meaning).
package com.obvatra.backend.myApi.model;

public final class RemoveFromSaleParams {
    private String itemGuid;
    private String uid;
    private Boolean forceRemove;

    public String getItemGuid() {
        return itemGuid;
    }

    public RemoveFromSaleParams setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public RemoveFromSaleParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public RemoveFromSaleParams setForceRemove(Boolean forceRemove) {
        this.forceRemove = forceRemove;
        return this;
    }
}
