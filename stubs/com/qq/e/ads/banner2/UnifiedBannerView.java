// Stand-in for the Tencent GDT ad SDK's unified banner view. There is no ad server: each loadAD
// answers "no ad" through the listener, and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.post(posId, new NoAd.Receiver() {
            @Override
            public void onNoAd(AdError error) {
                listener.onNoAD(error);
            }
        });
    }
}
