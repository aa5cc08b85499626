/*
 * Holds one user record: names, account, avatar, sex, several ids, session and access tokens,
 * timestamps kept as strings, and a CreatedWith value. Each field has a plain getter and setter,
 * toJson turns the whole object into JSON text through PinkJSON, and toString prints every field.
 * Some accessors use underscore names such as getExpiration_date and getAccess_token over
 * camel-case fields, so anything that reads properties by accessor name sees those spellings.
 */
package com.alvovik.account.node;

import com.alvovik.account.util.PinkJSON;

import java.io.Serializable;

public class PeopleNode implements Serializable {

    private String nickname;
    private String expirationDate;
    private String accessToken;
    private String updatedAt;
    private String username;
    private String createdAt;
    private String objectId;
    private String id;
    private String openUid;
    private String account;
    private String avatar;
    private String sex;
    /**
     * The only field whose type is not String. It is not transient, so Java serialization of a
     * PeopleNode that holds a non-null value needs CreatedWith to be Serializable as well.
     */
    private CreatedWith createdWith;
    private String sessionToken;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExpiration_date() {
        return expirationDate;
    }

    public void setExpiration_date(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public void setAccess_token(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenUid() {
        return openUid;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Builds the JSON with PinkJSON.toJSON and returns its string form. PeopleNodeManager stores
     * this text under the user_info preference key and reads it back with PinkJSON.parseObject.
     */
    public String toJson() {
        return PinkJSON.toJSON(this).toString();
    }

    public CreatedWith getCreatedWith() {
        return createdWith;
    }

    public void setCreatedWith(CreatedWith createdWith) {
        this.createdWith = createdWith;
    }

    /**
     * Prints all fourteen fields, both tokens included, in an order that differs from the
     * declarations. createdWith is printed through its own toString without quotes, and a null
     * field shows as null.
     */
    @Override
    public String toString() {
        return "PeopleNode{" +
                "nickname='" + nickname + '\'' +
                ", access_token='" + accessToken + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", objectId='" + objectId + '\'' +
                ", id='" + id + '\'' +
                ", openUid='" + openUid + '\'' +
                ", expiration_date='" + expirationDate + '\'' +
                ", account='" + account + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", username='" + username + '\'' +
                ", createdWith=" + createdWith +
                ", sessionToken='" + sessionToken + '\'' +
                '}';
    }
}
