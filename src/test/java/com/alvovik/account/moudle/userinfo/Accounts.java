package com.alvovik.account.moudle.userinfo;

import com.alvovik.account.util.MD5;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.Backend;

/**
 * Makes an account on the backend stand-in, as another install would have signed up.
 */
final class Accounts {
    private Accounts() {
    }

    static void register(Backend backend, String phone, String password) throws Exception {
        post(backend, "user/send_sms_code", new JSONObject().put("phone", "86-" + phone).put("type", "register"));
        post(backend, "user/signup", new JSONObject().put("account", "86-" + phone)
                .put("sms_code", backend.smsCode("86-" + phone)).put("password", MD5.hexdigest(password)));
    }

    private static void post(Backend backend, String path, JSONObject body) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "api.ledger.example/v2.0/" + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build()).execute().close();
    }
}
