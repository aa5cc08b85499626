// Stand-in for the Alibaba Baichuan trade SDK: start-up of the trade service. The service is not
// part of this build, so initialisation answers failure; the application context is still kept for
// KernelContext.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.ali.auth.third.core.context.KernelContext;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static final int ERROR_NO_SERVICE = -1;

    private static boolean syncForTaoke;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        KernelContext.context = application.getApplicationContext();
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVICE, "Baichuan trade service unavailable");
        }
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    public static void destory() {
        syncForTaoke = false;
    }
}
