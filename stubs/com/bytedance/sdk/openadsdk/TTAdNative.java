// Stand-in for the Pangle (Toutiao) ad SDK's ad loader. There is no ad server: every load
// answers "no ad" through the listener's onError, on the main thread after the call returns, so
// the app's fallback runs. Nothing is shown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    static final int NO_AD = -1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answerNoAd(adSlot, listener);
    }

    public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
        answerNoAd(adSlot, listener);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answerNoAd(adSlot, listener);
    }

    private static void answerNoAd(final AdSlot adSlot, final ErrorListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
