package com.alvovik.account.moudle.userinfo;

import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.PinkJSON;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;

/**
 * Makes an account on the backend stand-in, as another install would have signed up.
 */
public final class Accounts {
    private Accounts() {
    }

    /** Signs the phone up; returns its session token. */
    public static String register(Backend backend, String phone, String password) throws Exception {
        call(backend, "user/send_sms_code", new JSONObject().put("phone", "86-" + phone).put("type", "register"), null);
        return new JSONObject(call(backend, "user/signup", new JSONObject().put("account", "86-" + phone)
                .put("sms_code", backend.smsCode("86-" + phone)).put("password", MD5.hexdigest(password)), null))
                .getString("sessionToken");
    }

    /** Signs the phone up and into the app, as a finished login leaves it; returns the session token. */
    public static String signIn(Backend backend, String phone) throws Exception {
        String token = register(backend, phone, "secret1");
        SessionTokenManager.getSessionTokenManager().setActiveSession(token);
        PeopleNodeManager.getInstance().loginUserNode(PinkJSON.parseObject(profile(backend, token).toString(), UserNode.UserModel.class));
        return token;
    }

    /** The profile the backend keeps for the session. */
    public static JSONObject profile(Backend backend, String token) throws Exception {
        return new JSONObject(call(backend, "user/get_user_info", new JSONObject(), token));
    }

    /** Whether the backend lets the phone in with this password. */
    static boolean login(Backend backend, String phone, String password) throws Exception {
        return call(backend, "user/login", new JSONObject().put("account", "86-" + phone).put("password", MD5.hexdigest(password)), null) != null;
    }

    /** The answer's body, or null when refused. */
    private static String call(Backend backend, String path, JSONObject body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(backend.url() + "api.ledger.example/v2.0/" + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        if (token != null) request.header("sessiontoken", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
