/*
 * Plain holder that bundles an advertiser type, a position and an integer jump type. All three are
 * set together by the constructor and can be changed later through the setters.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import com.alvovik.account.moudle.ads.videoad.common.EnumConst.AdvertiserType;

public class AdStdParam {
    private AdvertiserType advertiserType;
    private String position;
    private int jump_type;

    /**
     * Nothing is checked, so a null type or position is stored as given.
     */
    public AdStdParam(AdvertiserType advertiserType, String position, int jump_type) {
        this.advertiserType = advertiserType;
        this.position = position;
        this.jump_type = jump_type;
    }

    public AdvertiserType getAdvertiserType() {
        return advertiserType;
    }

    public void setAdvertiserType(AdvertiserType advertiserType) {
        this.advertiserType = advertiserType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }
}
