/*
 * Splash screen contract: the presenter loads a splash ad from a bundle, and the view takes the ad
 * SDK's splash listener callbacks directly.
 */
package com.alvovik.account.zero.contract;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.alvovik.account.zero.net.PostIView;

public interface SplashContract {

    interface IPresenter extends BaseContract.BaseIPresenter<IView> {
        void loadSplashAd(Bundle bundle);
    }

    interface IView extends TTAdNative.SplashAdListener, BaseContract.BaseIView<IPresenter>, PostIView {

    }

}
