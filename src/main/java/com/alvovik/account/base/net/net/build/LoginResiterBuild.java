/*
 * Builds requests for login, sign-up, SMS codes, password changes and the Pink OAuth flow. Most
 * put fields into a JSONObject, convert it with ApiUtil.createBody and wrap it with
 * HttpClient.getRequest. Password changes use putTokenRequest, and the old-password check uses
 * getTokenRequest. Phone numbers get a "86-" prefix before sending, either always or only when
 * RegularUtil.checkPhoneNumber accepts them, depending on the method. The three Pink methods go to
 * ApiUtil.PINK_API_URL and are meant to be called in order: authorize for a code, exchange it for
 * an access token, then fetch user info.
 */
package com.alvovik.account.base.net.net.build;

import android.content.Context;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.SendCode;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.util.RegularUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册请求打包
 */
public class LoginResiterBuild {
    /**
     * 第三方登录
     */
    public static HttpRequest thirdLogin(JSONObject jsonObject) {
        String url = ApiUtil.SNS_API_URL + "user/thirdlogin";
        // The JSON is not sent as given; ApiUtil.getThirdRegistJson turns it into the body, and
        // the plain getRequest is used because no login token exists yet.
        RequestBody body = ApiUtil.getThirdRegistJson(jsonObject);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    /**
     * 发送短信验证码
     *
     * @param sendCode 发送信息对象
     */
    public static HttpRequest senSmsCode(SendCode sendCode) {
        String url = ApiUtil.SNS_API_URL + "user/send_sms_code";
        JSONObject obj = new JSONObject();
        try {
            // The phone is always prefixed, so "13800000000" is sent as "86-13800000000"; callers
            // must pass the bare number without a prefix.
            obj.put("phone", "86-" + sendCode.getPhone());
            obj.put("type", sendCode.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    /**
     * 验证码校验
     *
     * @return check result
     */
    public static HttpRequest checkSmsCode(SendCode sendCode, String smsCode) {
        String url = ApiUtil.SNS_API_URL + "user/check_sms_code";
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", "86-" + sendCode.getPhone());
            // phone and type must match the earlier senSmsCode call for the same SendCode, since
            // both are built the same way.
            obj.put("type", sendCode.getType());
            obj.put("sms_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();

    }

    /**
     * 登录
     */
    public static HttpRequest login(Context context, String account, String password) {
        String url = ApiUtil.SNS_API_URL + "user/login";
        JSONObject obj = new JSONObject();
        try {
            // The prefix is added only when checkPhoneNumber accepts the account, so a phone
            // number becomes "86-…" while a non-phone account is sent unchanged.
            obj.put("account", RegularUtil.checkPhoneNumber(account) ? (
                    "86-" + account) : account);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    /**
     * 验证码登录
     */
    public static HttpRequest loginWithCode(Context context, String phone, String password, String verificationCode) {
        // This endpoint uses ApiUtil.MALL_HOST instead of SNS_API_URL and names the field mobile
        // rather than account.
        String url = ApiUtil.MALL_HOST + "v1.0/mall/signup";
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", RegularUtil.checkPhoneNumber(phone) ? (
                    "86-" + phone) : phone);
            obj.put("verification_code", verificationCode);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    /**
     * sign up
     *
     * @param account  account
     * @param smsCode  validate code
     * @param password password
     */
    public static HttpRequest sign(String account, String smsCode, String password) {
        String url = ApiUtil.SNS_API_URL + "user/signup";
        JSONObject obj = new JSONObject();
        try {

            // Unlike login, the prefix here is unconditional, so an account already starting with
            // "86-" would be prefixed twice.
            obj.put("account", ("86-" + account));
            obj.put("sms_code", smsCode);
            obj.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    public static HttpRequest imgPre(String filepath) {
        // filepath is used as the complete URL, with no base prepended.
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(filepath)).build();
    }

    /**
     * 修改密码（原密码）
     */
    public static HttpRequest resetPassword(String oldPwd, String newPwd) {
        String url = ApiUtil.SNS_API_URL + "user/update_password";
        JSONObject obj = new JSONObject();
        try {
            obj.put("old_password", oldPwd);
            obj.put("new_password", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        // The old and new passwords are sent in the body of a PUT-style token request built by
        // putTokenRequest.
        return new HttpRequest.Builder().request(HttpClient.putTokenRequest(url, body)).build();
    }


    /**
     * 修改密码（验证码）
     *
     * @param account  account
     * @param smsCode  验证码
     * @param password password
     */
    public static HttpRequest forgetPassword(String account, String smsCode, String password) {
        String url = ApiUtil.SNS_API_URL + "user/forget_password";
        JSONObject obj = new JSONObject();
        try {
            // The account is prefixed unconditionally, as in sign, and the request goes through
            // putTokenRequest.
            obj.put("account", "86-" + account);
            obj.put("password", password);
            obj.put("sms_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.putTokenRequest(url, body)).build();
    }

    /**
     * 校验旧密码
     */
    public static HttpRequest checkOldPwd(String password) {
        // The password to check is appended to the query string as given.
        String url = ApiUtil.SNS_API_URL + "user/check_password_valid?password=" + password;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }


    public static HttpRequest pinkAuthorize(String account, String sign) {
        String url = ApiUtil.PINK_API_URL + "oauth/authorize";
        JSONObject obj = new JSONObject();
        try {
            // app_id is a fixed string, and the sign argument is sent under the password key.
            obj.put("app_id", "YOUR_PINK_APP_ID");
            obj.put("account", account);
            obj.put("password", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    public static HttpRequest pinkGetAccessToken(String code) {
        String url = ApiUtil.PINK_API_URL + "oauth/access_token";
        JSONObject obj = new JSONObject();
        try {
            obj.put("app_id", "YOUR_PINK_APP_ID");
            // The code from pinkAuthorize is exchanged here together with the fixed app_id and
            // secret.
            obj.put("secret", "YOUR_PINK_APP_SECRET");
            obj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }

    public static HttpRequest pinkGetUserInfo(String access_token) {
        String url = ApiUtil.PINK_API_URL + "oauth/get_user_info" + "?access_token=" + access_token;
        // The access token rides in the query string, and the plain getRequest is used with no app
        // token.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).build();
    }
}
