/*
 * Loads a splash ad when the presenter starts. It asks the ad manager for the ad config, picks the
 * splash entry from it, and asks the Toutiao SDK to load a splash ad for that unit, with the view
 * acting as the SDK's listener. A failed config load and a config with no splash entry each report
 * their own error code to the view, so the view can tell the two cases apart.
 */
package com.alvovik.account.zero.presenter;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.alvovik.account.zero.ad.AdMan;
import com.alvovik.account.zero.ad.Constants;
import com.alvovik.account.zero.ad.toutiao.ToutiaoAd;
import com.alvovik.account.zero.contract.SplashContract;
import com.alvovik.account.zero.data.model.AdModule;
import com.alvovik.account.zero.interfaze.DataProcessCallback;
import com.alvovik.account.zero.net.AppExp;

public class SplashPresenter
        extends NetPresenter<SplashContract.IView>
        implements SplashContract.IPresenter {
    @Override
    public void start() {
        // Starts with an empty bundle, because nothing is read from args in loadSplashAd.
        loadSplashAd(new Bundle());
    }

    @Override
    public void loadSplashAd(Bundle args) {
        AdMan.get().loadAdConfig(false, new DataProcessCallback() {
            @Override public void onFailed(AppExp error) {
                SplashPresenter.this.view.onError(Constants.ERROR_AD_CONFIG_MISSING, "AD config missing");
            }

            @Override public void onProcessed(Object data) {
                // The callback passes an untyped object, and this cast assumes it is an AdConfig;
                // anything else throws ClassCastException.
                showSplashAd((AdModule.AdConfig) data);
            }

            public void showSplashAd(AdModule.AdConfig data) {
                AdModule.AdConfig.Ad spAd = null;
                // The loop does not break, so if several entries are SPLASH, the last one wins.
                for (AdModule.AdConfig.Ad ad : data.ads) {
                    if (ad.format == AdModule.AdFormat.SPLASH) {
                        spAd = ad;
                    }
                }
                if (spAd != null) {
                    String unit = spAd.unitId;
                    // The slot asks for deep-link support and images sized 1080 by 1920.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(unit)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .build();
                    // The view doubles as the SDK's splash listener.
                    ToutiaoAd.get().getAdManager()
                            .createAdNative(SplashPresenter.this.getContext())
                            .loadSplashAd(adSlot, SplashPresenter.this.view, Constants.AD_TT_TIME_OUT);
                } else {
                    // Reached when no entry in the ads list has the SPLASH format, including when
                    // the list is empty.
                    SplashPresenter.this.view.onError(Constants.ERROR_AD_SPLASH_MISSING, "Splash ad missing.");
                }
            }
        });
    }
}
