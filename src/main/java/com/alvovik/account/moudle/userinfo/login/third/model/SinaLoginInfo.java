/*
 * Carries a third-party login's profile and token fields as strings. There is only the default
 * constructor, so every field starts null and is filled one setter at a time. Accessor names are
 * underscore style, such as favourites_count and expires_in, while the fields are camelCase.
 */
package com.alvovik.account.moudle.userinfo.login.third.model;

public class SinaLoginInfo {

    private String screenName;// 用户别名
    private String gender;// 性别
    private String profileImageUrl;// 图像的完整地址
    private String accessToken;// 访问码
    /**
     * id and uid are two separate fields with their own accessors, so setting one leaves the other
     * unchanged.
     */
    private String id;// 用户ID
    private String uid;// 用户ID
    /**
     * Stored as a string, so the count is never checked or parsed here.
     */
    private String favouritesCount;// 收藏数量
    private String expiresIn;// 过期时间

    public String getScreen_name() {
        return screenName;
    }

    public void setScreen_name(String screen_name) {
        this.screenName = screen_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFavourites_count() {
        return favouritesCount;
    }

    public void setFavourites_count(String favourites_count) {
        this.favouritesCount = favourites_count;
    }

    public String getExpires_in() {
        return expiresIn;
    }

    public void setExpires_in(String expires_in) {
        this.expiresIn = expires_in;
    }
}
