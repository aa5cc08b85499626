package com.alvovik.account.base.net.net.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvovik.account.base.FApplication;

/**
 * Keeps the last answer of a request under its key, so a request with cache mode 1 can be served
 * without the network. The answers survive restarts in their own preferences file.
 */
public class CacheManager {

    private static CacheManager cacheManager;
    private SharedPreferences preferences;

    private CacheManager(Context context) {
        preferences = context.getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager(FApplication.appContext);
        }
        return cacheManager;
    }

    /**
     * Null when nothing is kept under the key.
     */
    public String getData(String key) {
        return preferences.getString(key, null);
    }

    public void saveData(String key, String data) {
        preferences.edit().putString(key, data).apply();
    }
}
