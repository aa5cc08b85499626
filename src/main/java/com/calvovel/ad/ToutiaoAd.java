/*
 * Wraps the ByteDance open ad SDK behind IAdSrc: a lazily created shared instance initializes the
 * SDK once from an app id in a config Bundle, then loads banner and reward video ads by slot code.
 * Results reach the caller's AdCallback as AdEntry objects, with SDK failures wrapped in AppExp
 * and playback or click events turned into AdInteraction codes. Loaded banners are also kept in a
 * map keyed by position, and the next banner or reward request for that position takes that entry
 * out instead of asking the SDK. init must have succeeded before any load, because getAdManager
 * throws otherwise.
 */
package com.calvovel.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

public class ToutiaoAd implements IAdSrc {

    /**
     * Set only after TTAdSdk.init has run. It stops a second init and gates every load through
     * getAdManager.
     */
    private boolean initialized;

    // 按position缓存已加载的广告
    private Map<String, AdEntry> entries = new HashMap<>();

    private static ToutiaoAd instance;

    /**
     * Synchronized so that two threads calling get at once cannot each create an instance.
     */
    public synchronized static ToutiaoAd get() {
        if (instance == null) {
            instance = new ToutiaoAd();
        }
        return instance;
    }

    /**
     * Does nothing if already initialized or if app_id_tt is missing or empty. In that case
     * initialized stays false, so loads throw, and a later call with a valid id can still
     * initialize.
     */
    @Override
    public void init(Context context, Bundle conf) {
        String appId = conf.getString("app_id_tt");
        if (!initialized && !TextUtils.isEmpty(appId)) {
            TTAdSdk.init(context, buildConfig(context, appId));
            initialized = true;
        }
    }

    /**
     * Throws instead of returning null, so a load before a successful init fails at once.
     */
    public TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * The app name comes from the app_name string resource of the given context.
     */
    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }

    /**
     * A stored entry is removed, so it is handed out once. Its callback is rebound so later clicks
     * reach the new caller. Example: request A loads a banner for position "home", which is stored
     * with callback A. Request B for "home" takes it and clicks now go to B. Request C finds the
     * map empty and loads a fresh banner.
     */
    @Override
    public void loadBannerAd(Context context, Bundle args, AdCallback<AdEntry> callback) {
        String position = args.getString("position");
        AdEntry entry = entries.remove(position);
        if (entry != null) {
            entry.callback = callback;
            callback.onLoad(entry);
            return;
        }
        String code = args.getString("code");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();
        // The load is asynchronous, and BannerListener both reports the result and stores it.
        getAdManager().createAdNative(context).loadBannerAd(adSlot, new BannerListener(args, callback));
    }

    @Override
    public void loadRewardVideoAd(final Context context, final Bundle args,
                                  final AdCallback<AdEntry> callback) {
        String position = args.getString("position");
        // This shares the banner map, and a stored entry is passed on with its callback left
        // unchanged.
        AdEntry entry = entries.remove(position);
        if (entry != null) {
            callback.onLoad(entry);
            return;
        }
        String code = args.getString("code");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        // A fresh TTAdNative is created for each request, and the listener keeps this request's
        // args and callback.
        getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new RewardVideoListener(args, callback));
    }

    /**
     * Handles reward video load results for one request.
     */
    private class RewardVideoListener implements TTAdNative.RewardVideoAdListener {

        private AdCallback<AdEntry> callback;
        private Bundle args;

        RewardVideoListener(Bundle args, AdCallback<AdEntry> callback) {
            this.args = args;
            this.callback = callback;
        }

        @Override
        public void onError(int code, String message) {
            // The SDK error code and message are passed unchanged inside AppExp.
            callback.onFail(new AppExp(code, message));
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            AdEntry entry = new AdEntry();
            entry.adSrc = AdSrc.TOUTIAO;
            entry.ad = ad;
            // onLoad fires as soon as the ad object arrives, before the SDK reports the video
            // cached.
            callback.onLoad(entry);
            // The ad just delivered is not stored: a reward video plays once, so the next request
            // for that position loads a fresh one.
            // The listener is bound to the callback that loaded the ad.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // Show, bar click, close and reward verification report nothing to the caller.
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onVideoComplete() {
                    // Interaction codes are 1 for a finished video, 0 for a playback error and 2
                    // for a skip.
                    AdInteraction ai = new AdInteraction();
                    ai.code = 1;
                    callback.onInteract(ai);
                }

                @Override
                public void onVideoError() {
                    AdInteraction ai = new AdInteraction();
                    ai.code = 0;
                    callback.onInteract(ai);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                }

                @Override
                public void onSkippedVideo() {
                    AdInteraction ai = new AdInteraction();
                    ai.code = 2;
                    callback.onInteract(ai);
                }
            });
        }

        @Override
        public void onRewardVideoCached() {
        }
    }

    /**
     * Handles banner load results for one request, as the reward video listener does, but also
     * stores the ad under its position for the next request.
     */
    private class BannerListener implements TTAdNative.BannerAdListener {

        private Bundle args;
        private AdCallback<AdEntry> callback;

        BannerListener(Bundle args, AdCallback<AdEntry> callback) {
            this.args = args;
            this.callback = callback;
        }

        @Override
        public void onError(int code, String message) {
            callback.onFail(new AppExp(code, message));
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ad) {
            String position = args.getString("position");
            AdEntry entry = new AdEntry();
            entry.adSrc = AdSrc.TOUTIAO;
            entry.ad = ad;
            entry.callback = callback;
            // The caller gets the entry before it is stored. put replaces any entry already kept
            // for the same position.
            callback.onLoad(entry);
            entries.put(position, entry);
            // A click reports code 2, the same code the reward video uses for a skip, to the caller
            // the entry was last handed to.
            ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    AdInteraction ai = new AdInteraction();
                    ai.code = 2;
                    // Reads entry.callback at click time rather than the captured callback, so a
                    // rebinding in loadBannerAd takes effect.
                    entry.callback.onInteract(ai);
                }

                @Override
                public void onAdShow(View view, int type) {
                }
            });
        }

    }

}
