/*
 * Logs in with an account and password to obtain a code and open_uid in result, optionally saving
 * the credentials first. It reports the reply through a Transit callback.
 */
package com.alvovik.account.moudle.userinfo.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.SPKeyUtil;

/**
 * Description :获取玩机码
 */

public class PinkAuthCodeModel extends BNode {

    public PinkResult result;

    public class PinkResult {
        public String code;//玩机码
        public String open_uid;//粉粉uid
    }

    public static void pinkLoginAuth(String account, String pwd, boolean isSave, Context context, final Transit<PinkAuthCodeModel> transit) {
        if (isSave) {
            // Saving happens before the request and does not depend on its outcome, and the
            // password is stored as given, before hashing.
            SPKeyUtil.savePinkPwd(context, account, pwd);
        }
        // Only the MD5 hex digest of the password is sent.
        String pinkPwd = MD5.hexdigest(pwd);
        String pinkPhone = account;
        if (RegularUtil.checkPhoneNumber(account)) {
            // An account that passes the phone check, say X, is sent as 86-X; any other account is
            // sent unchanged.
            pinkPhone = "86-" + account;
        }
        HttpMethods.getInstance(ApiUtil.PINK_API_URL).pinkloginauth(pinkPhone, pinkPwd, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                PinkAuthCodeModel result = (PinkAuthCodeModel) o;
                handleLoginResult(result);
            }

            private void handleLoginResult(PinkAuthCodeModel result) {
                // Success depends on code alone, so result may still be null when onSucccess is
                // called.
                if (result != null && result.code == 0) {
                    transit.onSucccess(result, result.code, result.msg);
                } else {
                    transit.onBorn(null, result == null ? -1 : result.code, result == null ? null : result.msg);
                }
            }
        }));
    }

}
