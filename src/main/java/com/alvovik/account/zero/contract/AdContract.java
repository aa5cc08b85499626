/*
 * Pairs an ad presenter that loads ad configuration from a request bundle with a view that
 * receives the parsed AdConfig.
 */
package com.alvovik.account.zero.contract;

import android.os.Bundle;

import com.alvovik.account.zero.data.model.AdModule;
import com.alvovik.account.zero.net.PostIView;

public interface AdContract {

    interface IPresenter extends BaseContract.BaseIPresenter<IView> {
        void loadAdConfig(Bundle request);
    }

    interface IView extends BaseContract.BaseIView<IPresenter>, PostIView {
        void onAdConfigAvailable(AdModule.AdConfig config);
    }

}
