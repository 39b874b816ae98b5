// Stand-in for the market backend's generated client model: the outcome of collecting a sold item.
package com.obvatra.backend.myApi.model;

public final class FinalizeSellResult {
    private Integer result;
    private Integer transactionPrice;

    public Integer getResult() {
        return result;
    }

    public FinalizeSellResult setResult(Integer result) {
        this.result = result;
        return this;
    }

    public Integer getTransactionPrice() {
        return transactionPrice;
    }

    public FinalizeSellResult setTransactionPrice(Integer transactionPrice) {
        this.transactionPrice = transactionPrice;
        return this;
    }
}
