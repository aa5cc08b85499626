package com.alvovik.account.moudle.jingdong;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

/**
 * Label response. result.types lists the categories as id and title.
 */
public class JdLableNode extends BNode {

    public ResultBean result;

    public static class ResultBean {
        public List<TypesBean> types;

        public static class TypesBean {
            public int id;
            public String title;
        }
    }

    /**
     * Requests labels with argument 1. transit.onSucccess runs only for a non-null node with code
     * 0. Otherwise onBorn gets null data plus the node's code and message, or -1 and no message
     * for a null node.
     */
    public static void getLabel(Context context, BNode.Transit<JdLableNode> transit) {
        HttpMethods.getInstance().getJdLab(1, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The listener is untyped, so the response is cast here. Any other type throws
                // ClassCastException.
                JdLableNode node = (JdLableNode) o;
                handleNode(node);
            }

            public void handleNode(JdLableNode node) {
                if (null != node && node.code == 0) {
                    transit.onSucccess(node, node.code, node.msg);
                } else {
                    transit.onBorn(null, node == null ? -1 : node.code, node == null ? null : node.msg);
                }
            }
        }));
    }

}
