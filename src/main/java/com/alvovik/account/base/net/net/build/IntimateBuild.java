/*
 * Builds HttpRequest objects for group ("密友") endpoints under ApiUtil.SNS_API_URL: create, info,
 * join and leave. Create and join send a small JSON object as the body. Info uses a URL-only token
 * request, and leave uses HttpClient.DeleteTokenRequest with the group id in the query string.
 */
package com.alvovik.account.base.net.net.build;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密友请求打包
 */
public class IntimateBuild {
    /**
     * 创建密友
     */
    public static HttpRequest createIntimateGroup() {
        String url = ApiUtil.SNS_API_URL + "group/create";
        JSONObject obj = new JSONObject();
        try {
            // Authority is always sent as 0; callers cannot choose it.
            obj.put("authority", 0);
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and the request is still built from
            // whatever keys were already put.
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    /**
     * get group info
     */
    public static HttpRequest getGroupInfo(String groupId) {
        String url = ApiUtil.SNS_API_URL + "group/info?group_id=" + groupId;

        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 添加密友
     */
    public static HttpRequest joinIntimateGroup(String groupId) {
        String url = ApiUtil.SNS_API_URL + "group/join";
        JSONObject obj = new JSONObject();
        try {
            obj.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    /**
     * 退出密友
     */
    public static HttpRequest outIntimateGroup(String groupId) {
        String url = ApiUtil.SNS_API_URL + "group/out?group_id=" + groupId;
        // Unlike the others here, leaving uses the DeleteTokenRequest helper, and the id goes in
        // the query string rather than a body.
        return new HttpRequest.Builder().request(HttpClient.DeleteTokenRequest(url)).build();
    }

}
