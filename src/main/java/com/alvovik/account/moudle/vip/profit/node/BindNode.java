/*
 * Submits the account, name and code strings through the bindalipay call of the HttpMethods
 * instance for ApiUtil.MALL_HOST, and hands the outcome to the caller's Transit. The object
 * delivered to onNext is cast to BindNode, and its inherited code field picks the branch.
 */
package com.alvovik.account.moudle.vip.profit.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

public class BindNode extends BNode {

    public static void setBind(String account, String name, String code, Context context, final Transit<BindNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).bindalipay(account, name, code
                , new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((BindNode) subject);
                    }

                    public void onResult(BindNode node) {
                        // Zero is success and passes the node on. Any other code goes to onBorn
                        // with a null node but still carries the code and msg.
                        if (node.code != 0) {
                            transit.onBorn(null, node.code, node.msg);
                        } else {
                            transit.onSucccess(node, node.code, node.msg);
                        }
                    }

                }));
    }
}
