/*
 * Initialises the TTAdSdk once per process and hands out its ad manager. init builds the SDK
 * config from fixed options plus the app's name resource. getAdManager may only be called after
 * init, since it checks a flag that init sets.
 */
package com.alvovik.account.zero.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.alvovik.account.R;

public class ToutiaoAd {

    private static ToutiaoAd instance;

    public static synchronized ToutiaoAd get() {
        if (instance == null) {
            instance = new ToutiaoAd();
        }
        return instance;
    }

    private boolean initialized;

    /**
     * Later calls are ignored even with a different context, because the flag is never reset.
     */
    public void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));

            initialized = true;
        }
    }

    /**
     * Throws a RuntimeException instead of returning a manager when init has not run.
     */
    public TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    /**
     * The app name is read from the app_name string resource of the given context.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(0)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 5, 3)   // 允许直接下载的网络状态集合
                .supportMultiProcess(false) // 是否支持多进程
                .build();
    }
}
