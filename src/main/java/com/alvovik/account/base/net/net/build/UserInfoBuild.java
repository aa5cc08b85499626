/*
 * Builds the requests for user profile reads and edits and for account binding, each returned as
 * an HttpRequest from HttpClient's token request helpers. The role, sex and birthday edits each
 * wrap one field in a JSON object and go through updateUserInfo, which sends it to user/info with
 * putTokenRequest. The public constants are the JSON keys for those fields. The binding, phone and
 * unbinding methods each build their own query or body.
 */
package com.alvovik.account.base.net.net.build;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBuild {

    /**
     * Keys of the profile JSON sent to user/info. The nickname key is the literal username.
     */
    public static final String NICKNAME = "username";
    public static final String BIRTHDAY = "birthday";
    public static final String AVATAR = "avatar";
    public static final String ROLE = "role";


    public static HttpRequest getUserInfo() {
        String url = ApiUtil.SNS_API_URL + "user/get_user_info";
        HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
        return httpRequest;
    }

    public static HttpRequest updateCharacter(int roleVal) {
        JSONObject json = new JSONObject();
        try {
            json.put(ROLE, roleVal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateUserInfo(json);
    }

    public static HttpRequest updateSex(int roleSex) {
        JSONObject json = new JSONObject();
        try {
            json.put("sex", roleSex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateUserInfo(json);
    }

    public static HttpRequest updateBirthday(long birthday) {
        JSONObject json = new JSONObject();
        try {
            json.put(BIRTHDAY, birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateUserInfo(json);
    }

    /**
     * Any JSON object is accepted, so one call can change several profile keys at once. The keys
     * are passed through without checking.
     */
    public static HttpRequest updateUserInfo(JSONObject json) {
        String url = ApiUtil.SNS_API_URL + "user/info";
        RequestBody body = ApiUtil.createBody(json.toString());
        HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.putTokenRequest(url, body)).build();
        return httpRequest;
    }


    /**
     * 绑定已有帐号openid
     */
    public static HttpRequest bingdingUid(String openid, String access_token) {
        // Sends access_token and openid in a JSON body through putTokenRequest.
        String url = ApiUtil.SNS_API_URL + "qqConnectPink";
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", access_token);
            json.put("openid", openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(json.toString());
        HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.putTokenRequest(url, body)).build();
        return httpRequest;
    }

    /**
     * 绑定第三方用户帐号
     */
    public static HttpRequest bindAccount(JSONObject json) {
        String url = ApiUtil.SNS_API_URL + "user/bind_account";
        // The body comes from ApiUtil.getThirdRegistJson and not from createBody like the other
        // requests here.
        RequestBody body = ApiUtil.getThirdRegistJson(json);
        HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
        return httpRequest;
    }

    /**
     * 绑定|更新手机
     */
    public static HttpRequest bindPhone(String phone, String smsCode, String password, boolean isupdate) {
        String url = ApiUtil.SNS_API_URL + "user/bind_phone";
        // isupdate switches both the endpoint (update_phone instead of bind_phone) and the type
        // field (mobile_update instead of mobile_bind).
        if (isupdate) {
            url = ApiUtil.SNS_API_URL + "user/update_phone";
        }
        JSONObject json = new JSONObject();
        try {
            // The number gets the prefix 86 and a dash, so phone 12345 is sent as 86-12345.
            json.put("account", "86" + "-" + phone);
            json.put("password", password);
            json.put("sms_code", smsCode);
            json.put("type", isupdate ? "mobile_update" : "mobile_bind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(json.toString());
        HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
        return httpRequest;
    }

    /**
     * 解绑第三方登录
     */

    public static HttpRequest unbindAccount(int authId) {
        // The binding to remove is named by auth_id in the query. The delete request has no body.
        String url = ApiUtil.SNS_API_URL + "user/unbind_account?auth_id=" + authId;
        return new HttpRequest.Builder().request(HttpClient.DeleteTokenRequest(url)).build();
    }


}
