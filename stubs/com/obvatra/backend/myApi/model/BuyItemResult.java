// Stand-in for the market backend's generated client model: the outcome of an offer.
package com.obvatra.backend.myApi.model;

/**
 * Plain fields with chained setters; unlike generated Endpoints models, it does not extend
 * GenericJson.
 */
public final class BuyItemResult {
    private Integer result;
    private Integer transactionPrice;
    private Integer bestPrice;

    public Integer getResult() {
        return result;
    }

    public BuyItemResult setResult(Integer result) {
        this.result = result;
        return this;
    }

    public Integer getTransactionPrice() {
        return transactionPrice;
    }

    public BuyItemResult setTransactionPrice(Integer transactionPrice) {
        this.transactionPrice = transactionPrice;
        return this;
    }

    public Integer getBestPrice() {
        return bestPrice;
    }

    public BuyItemResult setBestPrice(Integer bestPrice) {
        this.bestPrice = bestPrice;
        return this;
    }
}
