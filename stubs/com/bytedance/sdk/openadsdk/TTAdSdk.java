// Stand-in for the Pangle (Toutiao) ad SDK's entry point. There is no ad server behind it: every
// ad request answers "no ad" (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
