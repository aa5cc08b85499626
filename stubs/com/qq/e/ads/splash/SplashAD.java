// Stand-in for the Tencent GDT ad SDK's splash ad. There is no ad server: the request made on
// construction answers "no ad" through the listener's onNoAD, and the container stays empty.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId, final SplashADListener listener, int fetchDelay) {
        NoAd.post(posId, new NoAd.Receiver() {
            @Override
            public void onNoAd(AdError error) {
                listener.onNoAD(error);
            }
        });
    }
}
