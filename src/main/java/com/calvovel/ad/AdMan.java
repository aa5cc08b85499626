/*
 * Routes each ad request to one provider, chosen per request by the bundle's "provider" key. A
 * single shared instance uses a static map that is filled once at class load with a Toutiao and a
 * Tengxun source. init registers the "ad" Weex module and then gives the same config to each
 * source. Load calls resolve a source with selectSource and pass the caller's bundle and callback
 * through unchanged, or fail at once with ERROR_AD_SRC_MISSING.
 */
package com.calvovel.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdMan implements IAdSrc {
    private static final String TAG = "AdMan";

    private static final String CONFIG_NAME = "ad_config";

    private static AdMan instance;

    private static final Map<AdSrc, IAdSrc> sources = new HashMap<>();

    static {
        sources.put(AdSrc.TOUTIAO, ToutiaoAd.get());
        sources.put(AdSrc.TENGXUN, new TengxunAd());
    }

    public static synchronized AdMan get() {
        if (instance == null) {
            instance = new AdMan();
        }

        return instance;
    }

    @Override
    public void init(Context context, Bundle config) {
        try {
            // A registration failure is only printed, so the provider setup below still runs.
            WXSDKEngine.registerModule("ad", AdWxModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        Collection<IAdSrc> list = sources.values();
        for (IAdSrc src : list) {
            src.init(context, config);
        }

    }

    @Override
    public void loadBannerAd(Context context, Bundle extra, AdCallback<AdEntry> listener) {
        IAdSrc src = selectSource(extra);
        if (src == null) {
            // The failure goes straight to the caller's callback and no provider is contacted.
            listener.onFail(new AppExp(AppExp.ERROR_AD_SRC_MISSING, "Ad source missing."));
            return;
        }
        // The callback is passed through, so the provider reports load, failure and interactions
        // directly to the caller.
        src.loadBannerAd(context, extra, listener);
    }

    @Override
    public void loadRewardVideoAd(Context context, Bundle extra, AdCallback<AdEntry> listener) {
        IAdSrc src = selectSource(extra);
        if (src == null) {
            listener.onFail(new AppExp(AppExp.ERROR_AD_SRC_MISSING, "Ad source missing."));
            return;
        }
        src.loadRewardVideoAd(context, extra, listener);
    }

    private IAdSrc selectSource(Bundle extra) {
        // extra must be non-null. A null or empty provider, and any key that AdSrc maps to
        // UNKNOWN, yields null.
        String provider = extra.getString("provider");
        IAdSrc src = null;

        if (TextUtils.isEmpty(provider)) {
            return null;
        }

        AdSrc aSrc = AdSrc.getAdSrc(provider);
        if (aSrc == AdSrc.TOUTIAO) {
            src = sources.get(AdSrc.TOUTIAO);
        } else if (aSrc == AdSrc.TENGXUN) {
            src = sources.get(AdSrc.TENGXUN);
        }

        return src;
    }
}
