/*
 * Exposes ad calls to Weex JavaScript as the "ad" module. Each method turns the JS params map into
 * a Bundle and asks AdMan to load an ad, then reports through the JS callback. hasAd answers true
 * or false, showAd reports 0 on failure or else the interaction code, and showRewardedVideoAd
 * plays the loaded video and forwards each interaction code. The callbacks are raw AdCallback
 * instances, so onLoad receives an Object and casts it to AdEntry.
 */
package com.calvovel.ad;

import android.app.Activity;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

@WeexModule(name = "ad", lazyLoad = true)
public class AdWxModule extends WXModule {

    @JSMethod
    public void hasAd(final Map<String, String> params, final JSCallback callback) {
        AdMan man = AdMan.get();
        // Only availability is reported: true on load, false on failure. The loaded entry is not
        // handed to JS.
        man.loadBannerAd(mWXSDKInstance.getContext(), Utils.convertPayload(params), new AdCallback() {
            @Override
            public void onLoad(Object entry) {
                handleEntry((AdEntry) entry);
            }

            public void handleEntry(AdEntry entry) {
                callback.invoke(true);
            }

            @Override
            public void onFail(AppExp e) {
                callback.invoke(false);
            }

            @Override
            public void onInteract(AdInteraction interaction) {

            }
        });
    }

    @JSMethod
    public void showAd(final Map<String, String> params, final JSCallback callback) {
        AdMan man = AdMan.get();
        man.loadBannerAd(mWXSDKInstance.getContext(), Utils.convertPayload(params), new AdCallback() {
            public void handleEntry(AdEntry entry) {
            }

            @Override
            public void onLoad(Object entry) {
                handleEntry((AdEntry) entry);
            }

            @Override
            public void onFail(AppExp e) {
                callback.invoke(0);
            }

            @Override
            public void onInteract(AdInteraction interaction) {
                // For a Tengxun banner this is 1 for closed or 2 for clicked, so it never collides
                // with the 0 sent on failure.
                callback.invoke(interaction.code);
            }
        });
    }

    @JSMethod
    public void clickAd(final Map<String, String> params, final JSCallback callback) {

    }

    @JSMethod
    public void onDisplayedAd(final Map<String, String> params, final JSCallback callback) {

    }

    @JSMethod
    public void hideAd(final Map<String, String> params, final JSCallback callback) {

    }

    @JSMethod
    public void showRewardedVideoAd(final Map<String, String> params, final JSCallback callback) {
        AdMan man = AdMan.get();
        man.loadRewardVideoAd(mWXSDKInstance.getContext(), Utils.convertPayload(params), new AdCallback() {
            @Override
            public void onLoad(Object entry) {
                handleEntry((AdEntry) entry);
            }

            public void handleEntry(AdEntry entry) {
                // The concrete ad type depends on the source. TOUTIAO holds a TTRewardVideoAd,
                // shown on the module's context, which must be an Activity; TENGXUN holds a
                // RewardVideoAD.
                switch (entry.adSrc) {
                    case TOUTIAO:
                        TTRewardVideoAd videoAd = (TTRewardVideoAd) entry.ad;
                        videoAd.showRewardVideoAd((Activity) mWXSDKInstance.getContext());
                        break;
                    case TENGXUN:
                        RewardVideoAD tengxunAd = (RewardVideoAD) entry.ad;
                        tengxunAd.showAD();
                        break;
                }
            }

            @Override
            public void onFail(AppExp e) {
                // Failure reports 0, which is distinct from the interaction codes 1 and 2.
                callback.invoke(0);
            }

            @Override
            public void onInteract(AdInteraction interaction) {
                // invokeAndKeepAlive keeps the JS callback usable, so several events from one
                // video reach JS, for Tengxun 1 on completion and then 2 on close.
                callback.invokeAndKeepAlive(interaction.code);
            }
        });
    }
}
