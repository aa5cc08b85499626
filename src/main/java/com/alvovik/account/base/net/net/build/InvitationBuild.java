/*
 * Builds requests for the invitation feature: one posts a recommend code as JSON, the other
 * fetches the recommend list with a URL-only token request.
 */
package com.alvovik.account.base.net.net.build;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationBuild {
    /**
     * 提交推荐码
     */
    public static HttpRequest submitInvitationCode(String code) {
        String url = ApiUtil.SNS_API_URL + "beans/set_recommend_code";
        JSONObject obj = new JSONObject();
        try {
            // The code is sent unchanged under recommend_code; an empty or null code is not
            // rejected here.
            obj.put("recommend_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }
    public static HttpRequest getInvitationInfo() {
        String url = ApiUtil.SNS_API_URL + "beans/get_recommend_list";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }
}
