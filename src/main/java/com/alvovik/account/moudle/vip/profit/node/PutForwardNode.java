/*
 * Sends a money amount, given as a string, through the putforwardmoney call of the HttpMethods
 * instance for ApiUtil.MALL_HOST, and reports the reply to the caller's Transit. The money string
 * is passed on untouched; no parsing or range check happens here.
 */
package com.alvovik.account.moudle.vip.profit.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

public class PutForwardNode extends BNode {

    public static void putmOney(Context context,String money,final Transit<PutForwardNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).putforwardmoney(money,
                new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((PutForwardNode) subject);
                    }

                    public void onResult(PutForwardNode node) {
                        // Any nonzero code is a failure reported with a null node; zero passes the
                        // node to onSucccess.
                        if (node.code != 0) {
                            transit.onBorn(null, node.code, node.msg);
                        } else {
                            transit.onSucccess(node, node.code, node.msg);
                        }
                    }

                }));
    }
}
