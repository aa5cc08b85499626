/*
 * Fetches a single setting from the server and returns it through a Transit. The request uses the
 * shared HttpMethods instance with a ProgressSubscriber bound to the Context. The payload carries
 * one int, times.
 */
package com.alvovik.account.moudle.vip.redrain.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

public class RedSettingNode extends BNode {
    public ResultBean result;

    public static class ResultBean {
        public int times;
    }

    public static void getSetting(Context context, final Transit<RedSettingNode> transit) {
        HttpMethods.getInstance().getSetting(new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                handleResult((RedSettingNode) t);
            }

            private void handleResult(RedSettingNode node) {
                // A null reply is reported as code -1 with a null message. A nonzero code passes
                // through with its msg, and onBorn gets null data in both cases.
                if (node == null || node.code != 0) {
                    transit.onBorn(null, node == null ? -1 : node.code, node == null ? null : node.msg );
                    return;
                }
                transit.onSucccess(node , node.code , node.msg );
            }
        }));
    }

}
