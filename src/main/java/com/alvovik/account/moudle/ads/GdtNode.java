/*
 * Starts a request against the GDT host through the shared HttpMethods client. The callback is
 * wrapped in a ProgressSubscriber bound to the given context, and when a GdtNode arrives, onNext
 * passes it on to onGdtNodeReceived.
 */
package com.alvovik.account.moudle.ads;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

public class GdtNode extends BNode {


    public static void initGdtNet(final Context mContext){
        HttpMethods.getInstance(ApiUtil.GDT_HOST).initGdtNet(new ProgressSubscriber<BNode>(mContext, new SubscriberOnNextListener<GdtNode>() {
            @Override
            public void onNext(GdtNode o) {

                onGdtNodeReceived(o);
            }

            public void  onGdtNodeReceived(GdtNode node){

            }
        }));
    }
}
