/*
 * Keeps one token string in a lazily created singleton and mirrors it through SPUtils under the
 * key "jwtToken". The private constructor loads the stored value once, getActiveSession returns
 * the in-memory copy, and setActiveSession replaces it and writes it back at once, so the value
 * survives restarts.
 */
package com.alvovik.account.base.net.net.oauth;

import android.content.Context;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.SPUtils;

public class JwtTokenManager {
    private static JwtTokenManager instance;
    private Context context;
    private String activeSession;

    /**
     * FApplication.appContext must already be set on the first call, because the single instance
     * keeps that context for every later load and save.
     */
    public static JwtTokenManager getJwtTokenManager() {
        if (instance == null) {
            instance = new JwtTokenManager(FApplication.appContext);
        }
        return instance;
    }

    private JwtTokenManager(Context context) {
        this.context = context;
        this.loadJwtToken();
    }

    public String getActiveSession() {
        return this.activeSession;
    }

    public void setActiveSession(String sessionToken) {
        this.activeSession = sessionToken;
        this.persistJwtToken();
    }

    private void persistJwtToken() {
        SPUtils.put(this.context, "jwtToken", this.activeSession);
    }

    private void loadJwtToken() {
        this.activeSession = SPUtils.getString(this.context, "jwtToken");
    }
}
