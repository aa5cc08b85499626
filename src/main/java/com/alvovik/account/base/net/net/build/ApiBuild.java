/*
 * Builds ready-to-send HttpRequest objects for the app's general SNS endpoints without sending
 * anything or keeping state. Each method joins ApiUtil.SNS_API_URL with a fixed path and optional
 * query parameters, turns it into an OkHttp-style request through HttpClient.getTokenRequest, and
 * wraps that with HttpRequest.Builder. Methods that need a payload use the getTokenRequest
 * overload that also takes a RequestBody. The caller must hand the returned HttpRequest to a
 * client to run it.
 */
package com.alvovik.account.base.net.net.build;

import android.content.Context;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.util.AppUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;

public class ApiBuild {
    /**
     * Asks for an upload signature: ApiUtil.getUpYun packs the file path and URL array into the
     * body, and the body-taking getTokenRequest overload carries it.
     */
    public static HttpRequest upYun(String filepath, JSONArray urls) {
        String url = ApiUtil.SNS_API_URL + "upyun/getUploadSign";
        RequestBody body = ApiUtil.getUpYun(filepath, urls);
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    public static HttpRequest getVersion() {
        String url = ApiUtil.SNS_API_URL + "version/android";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getPinkData() {
        String url = ApiUtil.SNS_API_URL + "pink_data/get_pink_data";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getPinkDataStatus() {
        String url = ApiUtil.SNS_API_URL + "pink_data/get_pink_queue_status";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getExchangeRate() {
        String url = ApiUtil.SNS_API_URL + "service/exchangerate";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getMessageList(int start, int number) {
        // start and number go into the query string exactly as given, with no range check, so
        // start=20 and number=10 give message/list?start=20&num=10.
        String url = ApiUtil.SNS_API_URL + "message/list?start=" + start + "&num=" + number;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getCollectList() {
        String url = ApiUtil.SNS_API_URL + "message/mycollect";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 获取贴圈收藏列表
     */
    public static HttpRequest getCollectLikeList() {
        String url = ApiUtil.SNS_API_URL + "community/like_list";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }


    /**
     * The message id is appended raw to the query string; praiseMessage below follows the same
     * pattern.
     */
    public static HttpRequest collectMessage(String msgId) {
        String url = ApiUtil.SNS_API_URL + "message/collect?message_id=" + msgId;
        // An empty-string body is still built so that the body-taking overload of getTokenRequest
        // is used even though the id travels in the URL.
        RequestBody requestBody = ApiUtil.createBody("");
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, requestBody)).build();
    }

    public static HttpRequest praiseMessage(String msgId) {
        String url = ApiUtil.SNS_API_URL + "message/praise?message_id=" + msgId;
        RequestBody requestBody = ApiUtil.createBody("");
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, requestBody)).build();
    }

    public static HttpRequest getBillHistory() {
        String url = ApiUtil.SNS_API_URL + "service/data_push";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getBillWeekHistory() {
        String url = ApiUtil.SNS_API_URL + "service/data_push_week";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getMessageDetail(String messageId) {
        String url = ApiUtil.SNS_API_URL + "message/detail?message_id=" + messageId;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getWXMessageDetail(String messageId) {
        String url = ApiUtil.SNS_API_URL + "community/detail?article_id=" + messageId;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 获取充值列表
     */
    public static HttpRequest getChargeList() {
        String url = ApiUtil.SNS_API_URL + "phone/price_list";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 获取充值记录列表
     */
    public static HttpRequest getChargeHistoryList() {
        String url = ApiUtil.SNS_API_URL + "phone/order_list";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * The platform is fixed to android and the version is whatever AppUtils.getVersionName returns
     * for this context, so the server can filter the list by client version.
     */
    public static HttpRequest getWonderfulList(Context context) {
        String url = ApiUtil.SNS_API_URL + "theme/get_wonderful_list?"
                + "platform=android&version=" + AppUtils.getVersionName(context);
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }
}
