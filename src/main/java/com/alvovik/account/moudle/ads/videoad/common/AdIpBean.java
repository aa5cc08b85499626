package com.alvovik.account.moudle.ads.videoad.common;

/**
 * Answer of the ad IP lookup: the address the server saw the request come from.
 */
public class AdIpBean {

    private String REMOTE_ADDR;

    public String getREMOTE_ADDR() {
        return REMOTE_ADDR;
    }

    public void setREMOTE_ADDR(String REMOTE_ADDR) {
        this.REMOTE_ADDR = REMOTE_ADDR;
    }
}
