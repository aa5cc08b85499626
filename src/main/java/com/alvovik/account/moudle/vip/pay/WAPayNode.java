package com.alvovik.account.moudle.vip.pay;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.external.alipay.PayNode;

/**
 * Response of a pay request; result carries the charge passed to the payment SDK.
 */
public class WAPayNode extends BNode {


    public PayNode.ResultBean result;


    public static void pay(Context context, int type, String payType, int period, long productId, BNode.Transit<WAPayNode> transit) {

        HttpMethods.getInstance().pay(type,payType, period, productId, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                // Any other response type fails this cast.
                dispatchResult((WAPayNode) o);
            }

            public void dispatchResult(WAPayNode node) {
                // Only code 0 counts as success; every other code reaches onBorn with a null node
                // and the server message, and a missing response with -1 and no message.
                if (node != null && node.code == 0) {
                    transit.onSucccess(node, node.code, node.msg);
                } else {
                    transit.onBorn(null, node == null ? -1 : node.code, node == null ? null : node.msg);
                }
            }
        }));
    }
}
