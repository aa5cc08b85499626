/*
 * Caches the advertising configuration in three layers: a memory field, preferences under
 * "ad_config", and the server. A normal load returns the first cached copy it finds. A forced
 * update, or an empty cache, fetches from the server, then overwrites memory and preferences with
 * the reply before notifying the optional callback.
 */
package com.alvovik.account.zero.ad;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.zero.AppManager;
import com.alvovik.account.zero.data.model.AdModule;
import com.alvovik.account.zero.interfaze.DataProcessCallback;
import com.alvovik.account.zero.net.AppEcho;
import com.alvovik.account.zero.net.AppExp;
import com.alvovik.account.zero.net.NetCallback;
import com.alvovik.account.zero.net.NetObserver;
import com.alvovik.account.zero.util.Gsons;
import com.alvovik.account.zero.util.Logger;
import com.alvovik.account.zero.util.Prefs;
import com.alvovik.account.zero.util.Rxs;
import com.alvovik.account.zero.util.Strings;

public class AdMan {

    private static final String TAG = AdMan.class.getSimpleName();

    private static AdMan instance;

    public static synchronized AdMan get() {
        if (instance == null) {
            instance = new AdMan();
        }
        return instance;
    }

    private static final String CONFIG_KEY = "ad_config";

    private AdModule.AdConfig adConfig;

    public void loadAdConfig() {
        loadAdConfig(false, null);
    }

    public void loadAdConfig(boolean update) {
        loadAdConfig(update, null);
    }

    /**
     * With update true both caches are skipped and the network is always hit; callback may be null
     * in every path.
     */
    public void loadAdConfig(boolean update, final DataProcessCallback<AdModule.AdConfig> callback) {
        if (!update) {
            if (adConfig == null) {
                // 尝试从本地获取
                String adCfgStr = Prefs.get(FApplication.getInstance()).pullString(CONFIG_KEY);
                Logger.i(TAG, "adCfgStr-->" + adCfgStr);

                // An empty stored string leaves adConfig null, so control falls through to the
                // network request.
                if (!Strings.isNullOrEmpty(adCfgStr)) {
                    adConfig = Gsons.get().fromJson(adCfgStr, AdModule.AdConfig.class);
                }
            }

            // When a cached config exists, the callback gets it synchronously and no request is
            // made.
            if (adConfig != null) {
                if (callback != null) {
                    callback.onProcessed(adConfig);
                }
                return;
            }
        }

        // The request is wrapped by Rxs.applyBase and delivered through NetObserver, so onEcho and
        // onFailure arrive later, not before this method returns.
        Rxs.applyBase(AppManager.get().getService().getAdConfig()).subscribe(new NetObserver(new NetCallback.SimpleNetCallback<AdModule.AdConfig>() {
            @Override
            public void onEcho(AppEcho<AdModule.AdConfig> echo) {
                adConfig = echo.data();
                Prefs.get(FApplication.getInstance()).pushString(CONFIG_KEY, Gsons.get().toJson(adConfig)).done();

                if (callback != null) {
                    callback.onProcessed(echo.data());
                }
            }

            @Override
            public void onFailure(AppExp exp) {
                // A failed fetch leaves any cached config untouched; only the callback learns of
                // the error.
                if (callback != null) {
                    callback.onFailed(exp);
                }
            }
        }));
    }
}
