/*
 * Loads Tengxun banners and reward videos through the qq.e SDK and turns SDK events into
 * AdCallback calls. A per-instance map from position ID to AdEntry keeps received banners, so the
 * next request for that position gets the stored banner at once. The stored entry's callback field
 * is then moved to that newest caller, and the banner listener sends close and click events
 * through that field. Reward videos are reported but never stored. init must run first, because
 * the appId it reads is passed to each SDK ad constructor.
 */
package com.calvovel.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class TengxunAd implements IAdSrc {

    private String appId;
    /**
     * Keyed by the request's "position". Both load methods take entries out with remove, and only
     * onADReceive puts them in.
     */
    private Map<String, AdEntry> entryCache = new HashMap<>();

    @Override
    public void init(Context context, Bundle config) {
        appId = config.getString(Constants.APP_ID_TX);
    }

    @Override
    public void loadBannerAd(Context context, final Bundle extra, AdCallback<AdEntry> listener) {
        String pos = extra.getString("position");
        // remove hands a stored banner out once, so a further request for the same position loads
        // a new banner.
        AdEntry entry = entryCache.remove(pos);

        if (entry != null) {
            // Re-points events so that closes and clicks of this banner reach the caller it is now
            // handed to.
            entry.callback = listener;
            listener.onLoad(entry);
            return;
        }

        final AdEntry newEntry = new AdEntry();
        // context must be an Activity for the banner view. newEntry is shared with the listener,
        // which fills adSrc and reports the entry when the SDK delivers the ad.
        UnifiedBannerView uBanner = new UnifiedBannerView((Activity) context, appId, pos, new BannerListener(extra, newEntry, listener));

        newEntry.ad = uBanner;
        // Results arrive later through BannerListener; nothing is reported before the SDK
        // responds.
        uBanner.loadAD();
    }

    @Override
    public void loadRewardVideoAd(Context context, Bundle extra, AdCallback<AdEntry> listener) {
        String pos = extra.getString("position");
        // Reads the same position-keyed map as banners, though only banners are stored into it.
        AdEntry entry = entryCache.remove(pos);

        if (entry != null) {
            listener.onLoad(entry);
            return;
        }

        final AdEntry newEntry = new AdEntry();
        RewardVideoAD rvAd = new RewardVideoAD(context, appId, pos, new RewardVideoListener(extra, newEntry, listener), true);

        newEntry.ad = rvAd;
        rvAd.loadAD();
    }

    private class BannerListener implements UnifiedBannerADListener {

        private Bundle bundle;
        private AdEntry entry;
        private AdCallback<AdEntry> callback;

        BannerListener(Bundle extra, AdEntry adEntry, AdCallback<AdEntry> cb) {
            bundle = extra;
            entry = adEntry;
            callback = cb;
        }

        @Override
        public void onNoAD(AdError adError) {
            // The SDK's error code and message pass through unchanged, so these codes are not
            // AppExp's own constants.
            callback.onFail(new AppExp(adError.getErrorCode(), adError.getErrorMsg()));
        }

        @Override
        public void onADReceive() {
            String pos = bundle.getString("position");
            entry.adSrc = AdSrc.TENGXUN;
            // Set before onLoad, so a close or click that follows goes to this caller until a
            // later request takes the entry.
            entry.callback = callback;
            callback.onLoad(entry);
            // Stored after onLoad: the first caller gets the banner directly, and the next request
            // for this position reuses it.
            entryCache.put(pos, entry);
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClosed() {
            AdInteraction interaction = new AdInteraction();
            // For banners, 1 is closed and 2 is clicked, reported to the caller the entry was last
            // handed to.
            interaction.code = 1;
            entry.callback.onInteract(interaction);
        }

        @Override
        public void onADClicked() {
            AdInteraction interaction = new AdInteraction();
            interaction.code = 2;
            entry.callback.onInteract(interaction);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }
    }

    private class RewardVideoListener implements RewardVideoADListener {

        private Bundle bundle;
        private AdEntry entry;
        private AdCallback<AdEntry> callback;

        RewardVideoListener(Bundle extra, AdEntry adEntry, AdCallback<AdEntry> cb) {
            bundle = extra;
            entry = adEntry;
            callback = cb;
        }

        @Override
        public void onADLoad() {
            entry.adSrc = AdSrc.TENGXUN;
            callback.onLoad(entry);
            // Not cached, unlike banners: a reward video plays once, so the next request loads
            // a fresh one.
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onADShow() {

        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward() {

        }

        @Override
        public void onADClick() {

        }

        @Override
        public void onVideoComplete() {
            AdInteraction interaction = new AdInteraction();
            interaction.code = 1;
            // Unlike the banner listener, events here go to the callback captured at load, not
            // through entry.callback.
            callback.onInteract(interaction);
        }

        @Override
        public void onADClose() {
            AdInteraction interaction = new AdInteraction();
            interaction.code = 2;
            callback.onInteract(interaction);
        }

        @Override
        public void onError(AdError adError) {
            callback.onFail(new AppExp(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }
}
