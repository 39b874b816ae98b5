// Stand-in for the market backend's generated client model: the daily-reward check's display settings (show names, 2018 names, pictures).
package com.obvatra.backend.myApi.model;

public final class MyResponse2 {
    private Boolean nam;
    private Boolean nam18;
    private Boolean pic;

    public Boolean getNam() {
        return nam;
    }

    public MyResponse2 setNam(Boolean nam) {
        this.nam = nam;
        return this;
    }

    public Boolean getNam18() {
        return nam18;
    }

    public MyResponse2 setNam18(Boolean nam18) {
        this.nam18 = nam18;
        return this;
    }

    public Boolean getPic() {
        return pic;
    }

    public MyResponse2 setPic(Boolean pic) {
        this.pic = pic;
        return this;
    }
}
