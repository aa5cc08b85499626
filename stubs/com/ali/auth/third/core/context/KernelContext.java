// Stand-in for the Alibaba Baichuan auth SDK (com.ali.auth): holds the application context the
// SDK was started with (set by AlibcTradeSDK.asyncInit).
package com.ali.auth.third.core.context;

import android.content.Context;

public class KernelContext {
    public static volatile Context context;

    public static Context getApplicationContext() {
        return context;
    }
}
