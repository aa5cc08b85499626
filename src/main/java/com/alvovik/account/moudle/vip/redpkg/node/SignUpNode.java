/*
 * Sends the given string to the mall sign-up request and reports the result through a Transit
 * callback. A non-zero code fails with null data. On code 0 the callback gets success first, then
 * MallUserNode.getMallUserLocalInfo is called to refresh the locally held mall user, whose result
 * is not passed on.
 */
package com.alvovik.account.moudle.vip.redpkg.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.io.Serializable;

public class SignUpNode extends BNode {

    public static void signup(final Context context, String param, final Transit<SignUpNode> callback) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).signup(param, new ProgressSubscriber<SignUpNode>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object st) {
                SignUpNode node = (SignUpNode) st;
                handleResponse(node);
            }

            public void handleResponse(SignUpNode node) {
                // The return keeps a failed sign-up from triggering the user-info refresh below.
                if (node.code != 0) {
                    callback.onBorn(null, node.code, node.msg);
                    return;
                }
                // Success is reported before the refresh starts, so a caller such as
                // RewardActivity may finish before the refresh completes.
                callback.onSucccess(node, node.code, node.msg);
                MallUserNode.getMallUserLocalInfo(context, new BNode.Transit(context) {
                    @Override
                    public void onBorn(Serializable data, int code, String msg) {
                        handleUserError((MallUserNode) data, code, msg);
                    }

                    @Override
                    public void onSucccess(Serializable data, int code, String msg) {
                        handleUserSuccess((MallUserNode) data, code, msg);
                    }

                    // Both handlers are empty, so the refresh's outcome is ignored and never
                    // reaches the caller.
                    public void handleUserError(MallUserNode mInfo, int code, String msg) {

                    }

                    public void handleUserSuccess(MallUserNode mInfo, int code, String msg) {

                    }
                });
            }
        }));
    }
}
