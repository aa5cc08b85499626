// Stand-in for the Pangle (Toutiao) ad SDK's banner ad. The stand-in SDK never loads one; the
// type is here for the app's load callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {

    void setBannerInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
