/*
 * Asks the server, through the shared HttpMethods instance, to open one red-rain entry by id. A
 * ProgressSubscriber tied to the given Context delivers the reply to the caller's Transit, and
 * ResultNode holds the reply's code, messages and money amounts.
 */
package com.alvovik.account.moudle.vip.redrain.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

public class RainDetailNode extends BNode {
    public ResultNode result;
    public class ResultNode{
        public int code;
        public String msg;
        public int money;
        public String sub_msg;
        public int total_money;
    }

    public static void openRed(Context context , int id , final Transit<RainDetailNode> transit) {
        HttpMethods.getInstance().openRedRain(id, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                handleResult((RainDetailNode) t);
            }

            private void handleResult(RainDetailNode node) {
                // A missing reply reports code -1 with a null message. Any nonzero code is passed
                // on with the server's msg. Both failure cases hand null data to onBorn, so only a
                // node with code 0 reaches onSucccess.
                if (node == null || node.code != 0) {
                    transit.onBorn(null, node == null ? -1 : node.code, node == null ? null : node.msg );
                    return;
                }
                transit.onSucccess(node , node.code , node.msg );
            }
        }));
    }

}
