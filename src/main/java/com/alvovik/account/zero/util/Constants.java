/*
 * Shared string constants: the token and user field names used in server requests, plus the
 * ad-settings endpoint and the server base address.
 */
package com.alvovik.account.zero.util;

public interface Constants {
    /**
     * 请求服务器字段: (token)
     */
    String KEY_TOKEN = "token";
    /**
     * 请求服务器字段: (usr)
     */
    String KEY_USR = "usr";

    /**
     * 广告配置接口地址
     */
    String AD_URL = "http://api.adsettings.example/unionad/sdk/settings";

    /**
     * 服务器 BaseUrl
     */
    String BASE_URL = "http://api.bookkeeping.example/v3.0/";
}
