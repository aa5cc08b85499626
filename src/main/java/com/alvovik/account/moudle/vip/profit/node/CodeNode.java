/*
 * Requests a code through the getcode call of the HttpMethods instance for ApiUtil.MALL_HOST,
 * which takes no request arguments, and reports the reply to the caller's Transit.
 */
package com.alvovik.account.moudle.vip.profit.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

public class CodeNode extends BNode {

    public static void getCode(Context context, final Transit<CodeNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getcode(
                new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((CodeNode) subject);
                    }

                    public void onResult(CodeNode node) {
                        // A code of zero hands the cast node to onSucccess. Any other value calls
                        // onBorn with a null node plus the reply's code and msg.
                        if (node.code != 0) {
                            transit.onBorn(null, node.code, node.msg);
                        } else {
                            transit.onSucccess(node, node.code, node.msg);
                        }
                    }

                }));
    }
}
