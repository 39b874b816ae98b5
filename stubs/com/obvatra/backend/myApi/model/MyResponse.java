// Stand-in for the market backend's generated client model: the result code of putting on sale or taking back.
package com.obvatra.backend.myApi.model;

public final class MyResponse {
    private Integer result;

    public Integer getResult() {
        return result;
    }

    public MyResponse setResult(Integer result) {
        this.result = result;
        return this;
    }
}
