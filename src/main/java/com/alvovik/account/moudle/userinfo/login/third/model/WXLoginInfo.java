/*
 * Stores a third-party login's identifiers, token and profile details as strings that callers fill
 * through setters. There is only the default constructor, so any field not set stays null. Getter
 * and setter names use underscore style, such as profile_image_url, screen_name, access_token and
 * expires_in, though the fields are camelCase. The block comment above unionid describes the
 * provider fields these values come from.
 */
package com.alvovik.account.moudle.userinfo.login.third.model;

public class WXLoginInfo {
    /*
     * openid — 用户统一标识。针对一个微信开放平台帐号下的应用，同一用户的openid保持不变。
     * nickname — 用户昵称 sex — 用户的性别，值为1时是男性，值为2时是女性，值为0时是未知
     * province — 用户个人资料填写的省份 city — 普通用户个人资料填写的城市 country — 国家，如中国为CN
     * headimgurl — 用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空
     * privilege — 用户特权信息，json数组，如微信沃卡用户为（chinaunicom） unionid — 用户统一标识。
     * 针对一个微信开放平台帐号下的应用，同一用户的unionid是唯一的。
     */
    private String unionid;

    /**
     * Held as given, so any size suffix on the URL that the block comment describes is neither
     * parsed nor changed here.
     */
    private String profileImageUrl;// 用户头像

    private String country;// 国家

    private String screenName;// 用户昵称

    private String accessToken;// 访问验证码

    private String city;// 城市

    /**
     * Kept as a string, so the numeric codes listed in the block comment are not converted to any
     * other form.
     */
    private String gender;// 性别

    private String province;// 省份

    /**
     * Language has no entry in the block comment and is stored and returned unchanged.
     */
    private String language;// 语言

    /**
     * The expiry is kept as text.
     */
    private String expiresIn;// 过期时间

    private String openid;// 用户识别ID

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getProfile_image_url() {
        return profileImageUrl;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profileImageUrl = profile_image_url;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getScreen_name() {
        return screenName;
    }

    public void setScreen_name(String screen_name) {
        this.screenName = screen_name;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public void setAccess_token(String token) {
        this.accessToken = token;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String location) {
        this.city = location;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExpires_in() {
        return expiresIn;
    }

    public void setExpires_in(String expires_in) {
        this.expiresIn = expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
