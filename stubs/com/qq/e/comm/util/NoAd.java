// Part of the stand-in for the Tencent GDT ad SDK: there is no ad server, so every request is
// answered "no ad" on the main thread after the request call returns.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {

    public static final int CODE = -1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NoAd() {
    }

    public static void post(final String posId, final Receiver receiver) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.onNoAd(new AdError(CODE, "no ad for " + posId));
            }
        });
    }

    public interface Receiver {
        void onNoAd(AdError error);
    }
}
