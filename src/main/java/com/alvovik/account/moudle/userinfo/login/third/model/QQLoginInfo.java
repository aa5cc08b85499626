/*
 * Holds a user's profile and token fields from a third-party login as plain strings, filled
 * through setters or the three-argument constructor and read back through getters. The accessors
 * use underscore names such as screen_name and access_token, while the fields behind them are
 * camelCase.
 */
package com.alvovik.account.moudle.userinfo.login.third.model;

public class QQLoginInfo {

    private String screenName;// 用户别名
    private String city;// 城市
    private String gender;// 性别
    private String profileImageUrl;// 图像的完整地址
    private String accessToken;// 访问验证码
    /**
     * uid and openid are separate fields, and nothing here copies one into the other.
     */
    private String uid;// 用户ID
    private String province;// 省份
    /**
     * Kept as the string given and never parsed into a number or a time.
     */
    private String expiresIn;// 过期时间
    private String openid;// 用户识别ID

    public QQLoginInfo() {
    }

    /**
     * Sets only the token, openid and expiry, with the second argument stored as openid; every
     * other field stays null until its setter is called.
     */
    public QQLoginInfo(String token, String code, String leftTime) {
        this.accessToken = token;
        this.openid = code;
        this.expiresIn = leftTime;
    }

    public String getScreen_name() {
        return screenName;
    }

    public void setScreen_name(String screen_name) {
        this.screenName = screen_name;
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

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getProfile_image_url() {
        return profileImageUrl;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profileImageUrl = profile_image_url;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public void setAccess_token(String token) {
        this.accessToken = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpires_in() {
        return expiresIn;
    }

    public void setExpires_in(String expires_in) {
        this.expiresIn = expires_in;
    }
}
