// Stand-in for the Tencent GDT ad SDK's reward video. There is no ad server: the request made on
// loadAD, and any showAD, answer "no ad" through the listener's onError. Nothing is shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        answerNoAd();
    }

    public void showAD() {
        answerNoAd();
    }

    private void answerNoAd() {
        NoAd.post(posId, new NoAd.Receiver() {
            @Override
            public void onNoAd(AdError error) {
                listener.onError(error);
            }
        });
    }
}
