/*
 * Holds the session token used by the login flows in a lazily created singleton, loading it once
 * from SPUtils under "sessionToken" and writing it back on every setActiveSession. Reads can be
 * overridden by FApplication.test_session, so getActiveSession may return a value other than the
 * stored one.
 */
package com.alvovik.account.base.net.net.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.SPUtils;

public class SessionTokenManager {
    private static SessionTokenManager instance;
    private Context context;
    private String activeSession;

    /**
     * The instance keeps FApplication.appContext, so that field must be set before the first call.
     */
    public static SessionTokenManager getSessionTokenManager() {
        if (instance == null) {
            instance = new SessionTokenManager(FApplication.appContext);
        }
        return instance;
    }

    private SessionTokenManager(Context context) {
        this.context = context;
        this.loadSessionToken();
    }

    public String getActiveSession() {
        // A non-empty test_session wins every read: with test_session "t1" and a stored "s1", "t1"
        // is returned, while setActiveSession still saves its argument.
        if (!TextUtils.isEmpty(FApplication.test_session)) {
            return FApplication.test_session;
        }
        return this.activeSession;
    }

    public void setActiveSession(String sessionToken) {
        this.activeSession = sessionToken;
        this.persistSessionToken();
    }

    private void persistSessionToken() {
        SPUtils.put(this.context, "sessionToken", this.activeSession);
    }

    private void loadSessionToken() {
        this.activeSession = SPUtils.getString(this.context, "sessionToken");
    }
}
