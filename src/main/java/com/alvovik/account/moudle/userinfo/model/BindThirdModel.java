/*
 * Sends a request to bind a third-party account and reports the server's reply through the
 * caller's Transit callback. The reply is cast to BindThirdModel and judged by the code and msg
 * fields inherited from BNode.
 */
package com.alvovik.account.moudle.userinfo.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

/**
 * 创建描述：绑定
 */

public class BindThirdModel extends BNode {

    public static void bindThird(AuthData authData, Context context, final Transit<BindThirdModel> transit){
        // The AuthData is converted with type2AuthData and sent to the SNS API host.
        HttpMethods.getInstance(ApiUtil.SNS_API_URL).bindThrd(authData.type2AuthData(), new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BindThirdModel bindThirdModel = (BindThirdModel) o;
                handleBindResult(bindThirdModel);
            }

            private void handleBindResult(BindThirdModel bindThirdModel) {
                if (bindThirdModel != null && bindThirdModel.code == 0){
                    transit.onSucccess(bindThirdModel, bindThirdModel.code, bindThirdModel.msg);
                }else{
                    // Failure passes null as data. A null reply is reported as code -1 with a null
                    // message; otherwise the server's own code and msg are passed on.
                    transit.onBorn(null, bindThirdModel == null ? -1 : bindThirdModel.code, bindThirdModel == null ? null : bindThirdModel.msg);
                }
            }
        }));
    }
}
