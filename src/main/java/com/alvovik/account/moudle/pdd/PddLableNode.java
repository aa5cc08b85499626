/*
 * Loads the store tab labels and also serves as the model of the response, whose result.types list
 * gives each tab's title and id. getLabel issues the request with argument 2 through a
 * ProgressSubscriber and reports the outcome to transit.
 */
package com.alvovik.account.moudle.pdd;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class PddLableNode extends BNode {
    public static void getLabel(final Context context, final BNode.Transit<PddLableNode> transit) {
        HttpMethods.getInstance().getPddLab(2, new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The response object is cast to this class, so the request must deliver a
                // PddLableNode or a ClassCastException is thrown here.
                PddLableNode node = (PddLableNode) o;
                handleLabelNode(node);
            }

            public void handleLabelNode(PddLableNode node) {
                // Success means a non-null node with code 0. Otherwise onBorn gets null plus the
                // node's code and message, or -1 and null when no node arrived.
                if (node != null && node.code == 0) {
                    transit.onSucccess(node, node.code, node.msg);
                } else {
                    transit.onBorn(null, node != null ? node.code : -1, node != null ? node.msg : null);
                }
            }
        }));
    }

    public ResultBean result;

    public static class ResultBean {

        public List<TypesBean> types;

        public static class TypesBean {
            public String title;
            public int id;
        }
    }
}
