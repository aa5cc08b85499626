/*
 * Requests the type-label list through HttpMethods and reports it to a Transit callback. getCate
 * wraps the call in a ProgressSubscriber whose listener casts the reply to ActiLabNode and routes
 * it by its code.
 */
package com.alvovik.account.moudle.vip.activ.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.widget.ld.SortBean;

public class ActiLabNode extends BNode {


    public SortBean result;

    public static void getCate(Context context, Transit<ActiLabNode> callback) {
        HttpMethods.getInstance().getTypeLabel(new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((ActiLabNode)o);
            }

            public void handleResult(ActiLabNode node) {
                // Success needs a non-null node with code 0. Otherwise onBorn gets null data, and
                // a missing node is reported as code -1 with a null message.
                if (node!=null && node.code==0)
                    callback.onSucccess(node,node.code,node.msg);
                else
                    callback.onBorn(null,node == null ? -1 : node.code,node == null ? null : node.msg);

            }

        }));    }
}
