/*
 * Response model and request helper for the user's red-packet list. getRedPackage sends status,
 * page and orderby to the mall host through HttpMethods, wrapped in a ProgressSubscriber. It then
 * routes the parsed node to the callback: code 0 counts as success, and any other code or a null
 * node counts as failure. ResultBean carries count, total and the list of entries that the JSON
 * maps onto the public fields.
 */
package com.alvovik.account.moudle.vip.redpkg.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class RedPackListNode extends BNode {

    public ResultBean result;

    /**
     * The success call passes the whole node as data; the failure call always passes null data.
     */
    public static void getRedPackage(final Context context, final int status, final int page, final String orderby, final Transit<RedPackListNode> callback) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getRedpackage(status, page, orderby, new ProgressSubscriber<RedPackListNode>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object st) {
                RedPackListNode node = (RedPackListNode) st;
                handleResponse(node);
            }

            public void handleResponse(RedPackListNode node) {
                if (node != null && node.code == 0) {
                    callback.onSucccess(node, node.code, node.msg);

                } else {
                    // A null node is reported as code -1 with a null message, so callers can tell
                    // it apart from a code the server sent.
                    callback.onBorn(null, node == null ? -1 : node.code, node == null ? null : node.msg);
                }
            }
        }));
    }


    public static class ResultBean {

        public int count;
        public int total;
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public int uid;
            public int envelope_type;
            public String use_order_id;
            public String envelope_type_name;
            public long start_time;
            public long end_time;
            public int amount;
            public long create_time;
            public long update_time;
            public String icon;
            public String use_limit_str;
            public int use_limit;
            public int use_time;
            public int use_status;


            /**
             * Returns the server's use-limit text as is, without building anything from the
             * numeric use_limit.
             */
            public String getLimit(){
                return use_limit_str;
            }
            /**
             * Returns the server's type name as is, not a text derived from envelope_type.
             */
            public String getEnvType(){
                return envelope_type_name;
            }
        }
    }
}
