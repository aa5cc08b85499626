/*
 * Fetches the ad configuration for the current session token through the shared network service
 * and passes the returned data to the view. The helper call puts the token into the request
 * bundle, and the request parameter is then read back from that bundle rather than from the local
 * variable. The subscription is registered with the parent presenter, so stopping the presenter
 * cancels a request that is still pending.
 */
package com.alvovik.account.zero.presenter;

import android.os.Bundle;

import com.alvovik.account.zero.AppManager;
import com.alvovik.account.zero.contract.AdContract;
import com.alvovik.account.zero.data.model.AdModule;
import com.alvovik.account.zero.net.AppEcho;
import com.alvovik.account.zero.net.NetObserver;
import com.alvovik.account.zero.net.PostCallback;
import com.alvovik.account.zero.util.Datas;
import com.alvovik.account.zero.util.Rxs;

public class AdPresenter
        extends NetPresenter<AdContract.IView>
        implements AdContract.IPresenter {

    @Override
    public void loadAdConfig(Bundle args) {
        String uid = AppManager.get().getToken();
        Datas.paramsOf(args, "token", uid);

        // pushTask adds the subscription to the parent's disposable set, which is cleared in
        // stop().
        pushTask(Rxs.applyBase(service.getAdConfig(args.getString("token")))
                .subscribeWith(new NetObserver<>(
                        new PostCallback<AdModule.AdConfig>(view) {
                            @Override public void onEcho(AppEcho<AdModule.AdConfig> adConfig) {
                                // Only the payload of the echo is forwarded; the view receives the
                                // AdConfig itself, not the wrapper.
                                AdPresenter.this.view.onAdConfigAvailable(adConfig.data());
                            }
                        })));
    }

}
