/*
 * Process-wide holder for the network service, the login token and the user profile. Token and
 * profile are cached in memory and stored in preferences under "token" and "usr". Getters read
 * preferences only when the memory copy is empty, and setters write to both places, so a value
 * survives restarts.
 */
package com.alvovik.account.zero;

import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.zero.data.model.Usr;
import com.alvovik.account.zero.net.AppService;
import com.alvovik.account.zero.net.NetManager;
import com.alvovik.account.zero.util.Gsons;
import com.alvovik.account.zero.util.Prefs;

public class AppManager {

    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager get() {
        // Locking the class object means concurrent first calls create only one instance.
        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager();
            }

            return instance;
        }
    }

    /* Network Service */

    private AppService service;

    public AppService getService() {
        if (service == null) {
            service = NetManager.get().createService(AppService.class);
        }

        return service;
    }

    /* Token */

    private String token;

    /**
     * True exactly when a non-empty token is in memory or in preferences.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        // An empty cached token is re-read from preferences on every call, not just the first.
        if (TextUtils.isEmpty(token)) {
            token = Prefs.get(FApplication.getInstance()).pullString("token");
        }

        return token;
    }

    public void setToken(String token) {
        this.token = token;
        Prefs.get(FApplication.getInstance()).pushString("token", this.token).done();
    }

    /* User Info */

    private Usr userInfo;

    public Usr getUserInfo() {
        // Stays null when nothing is stored, so callers must handle a null profile.
        if (userInfo == null) {
            String userInfoStr = Prefs.get(FApplication.getInstance()).pullString("usr");

            if (!TextUtils.isEmpty(userInfoStr)) {
                userInfo = Gsons.get().fromJson(userInfoStr, Usr.class);
            }
        }

        return userInfo;
    }

    public void setUserInfo(Usr user) {
        this.userInfo = user;
        // Gson writes a null user as the text null, which reads back as null in getUserInfo.
        Prefs.get(FApplication.getInstance()).pushString("usr", Gsons.get().toJson(user)).done();
    }

    /**
     * Clears both memory and stored copies, so hasLogin returns false afterwards.
     */
    public void clearUserCache() {
        this.setUserInfo(null);
        this.setToken(null);
    }

    private String pendingKey, pendingValue;
}
