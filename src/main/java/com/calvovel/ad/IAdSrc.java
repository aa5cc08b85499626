/*
 * Contract for AdMan and each provider: init with config, then load ads and report through a
 * callback.
 */
package com.calvovel.ad;

import android.content.Context;
import android.os.Bundle;

public interface IAdSrc {

    void init(Context context, Bundle config);

    void loadBannerAd(Context context, Bundle extra, AdCallback<AdEntry> listener);

    void loadRewardVideoAd(Context context, Bundle extra, AdCallback<AdEntry> listener);
}
