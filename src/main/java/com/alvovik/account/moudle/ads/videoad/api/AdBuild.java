/*
 * Builds HTTP requests for the ad service: the ad fetch, click reports that post device info, and
 * plain requests to report URLs.
 */
package com.alvovik.account.moudle.ads.videoad.api;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;

import okhttp3.Request;
import okhttp3.RequestBody;

public class AdBuild {
    public static String PINK_URL = "http://ad.sample.example/v1/getad";

    /**
     * The body comes from NetBuilder.getPnikInfos, with advertID used as the position key.
     * hint_error(false) is set on the request.
     */
    public static HttpRequest getPinkAd(String requestID, String advertID) {
        return new HttpRequest.Builder().request(HttpClient.getRequest(PINK_URL, NetBuilder.getPnikInfos(advertID)))
                .hint_error(false).build();
    }

    /**
     * Posts the same device JSON to the given report URL, using the request built by getRequestAd.
     */
    public static HttpRequest getPinkClickUpAd(String url, String position) {
        return new HttpRequest.Builder().request(getRequestAd(url, NetBuilder.getPnikInfos(position))).hint_error(false).build();
    }

    /**
     * Sends the application's User-Agent from FApplication.ua, so report servers see the same
     * agent as the app.
     */
    public static Request getRequestAd(String url, RequestBody requestBody) {
        return new Request.Builder().url(url).header("User-Agent", FApplication.ua).post(requestBody).build();
    }

    /**
     * Uses the builder's defaults and no request body.
     */
    public static HttpRequest getHttpRequest(String url) {
        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).build();
    }
}
