package com.alvovik.account.base.net.net.node;

import com.alvovik.account.moudle.userinfo.login.third.model.QQLoginInfo;
import com.alvovik.account.moudle.userinfo.login.third.model.SinaLoginInfo;
import com.alvovik.account.moudle.userinfo.login.third.model.WXLoginInfo;
import com.alvovik.account.moudle.userinfo.model.PinkUserNode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A third-party sign-in to log in with or to bind. type uses the BindThirdNode codes: 1 Pink,
 * 2 WeChat, 3 QQ, 4 Weibo.
 */
public class AuthData implements Serializable {

    private int type;
    private String openid;
    private String unionid;
    private String access_token;
    private String expires_in;
    private String nickname;
    private String avatar;

    public AuthData(QQLoginInfo info) {
        this(3, info.getOpenid(), info.getAccess_token(), info.getExpires_in(), info.getScreen_name(), info.getProfile_image_url());
    }

    public AuthData(WXLoginInfo info) {
        this(2, info.getOpenid(), info.getAccess_token(), info.getExpires_in(), info.getScreen_name(), info.getProfile_image_url());
        this.unionid = info.getUnionid();
    }

    public AuthData(SinaLoginInfo info) {
        this(4, info.getUid(), info.getAccess_token(), info.getExpires_in(), info.getScreen_name(), info.getProfile_image_url());
    }

    /**
     * The user fields are read from result when the answer wraps them, else from the top level.
     */
    public AuthData(PinkToken token, PinkUserNode user) {
        this(1, user.open_uid, token.getAccess_token(), null, user.username, user.avatar);
        this.unionid = user.unionid;
        if (user.result != null) {
            this.openid = user.result.open_uid;
            this.unionid = user.result.unionid;
            this.nickname = user.result.username;
            this.avatar = user.result.avatar;
        }
    }

    private AuthData(int type, String openid, String access_token, String expires_in, String nickname, String avatar) {
        this.type = type;
        this.openid = openid;
        this.access_token = access_token;
        this.expires_in = expires_in;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    /**
     * The "authData" object of the third-login and bind requests. Null values are left out.
     */
    public JSONObject type2AuthData() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("openid", openid);
            json.put("unionid", unionid);
            json.put("access_token", access_token);
            json.put("expires_in", expires_in);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The "login_type" value kept after logging in with this sign-in.
     */
    public String getLoginType() {
        switch (type) {
            case 1:
                return "fenfen";
            case 2:
                return "wechat";
            case 3:
                return "qq";
            default:
                return "weibo";
        }
    }
}
