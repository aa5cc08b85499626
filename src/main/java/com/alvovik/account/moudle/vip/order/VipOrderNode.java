/*
 * Data model of a paged order-list response plus static helpers that send order requests and
 * report the outcome. getOrderList chooses one of three list endpoints on the mall host by source;
 * queryOrder looks up a single order. Each helper turns the reply into a BNode.Transit call:
 * onSucccess when the body is present with code 0, otherwise onBorn with null data.
 */
package com.alvovik.account.moudle.vip.order;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class VipOrderNode extends BNode {

    public ResultBean result;

    public static class ResultBean {
        public int count;

        public int total;

        public List<OrderOrdersBean> orders;

        /**
         * One order row; the fragment divides out_paid_fee and commission by 100 for display and
         * treats a balance_order_time of 0 as not yet settled.
         */
        public static class OrderOrdersBean {
            public int uid;

            public String sn;

            public String auction_id;

            public String auction_pict_url;

            public String auction_title;

            public int auction_amount;

            public int out_paid_fee;

            public int commission;

            public int order_status;

            public long create_time;

            public long create_order_time;

            public long balance_order_time;

            public long update_time;

            /**
             * Maps statuses 1, 2 and 3 to fixed Chinese labels; any other value gives an empty
             * string.
             */
            public String getStatus() {
                String s = "";
                if (1 == order_status) {
                    s = "已付款";
                } else if (2 == order_status) {
                    s = "已结算";
                } else if (3 == order_status) {
                    s = "已失效";
                }
                return s;
            }
        }
    }

    /**
     * Requests one order by status and serial number; the reply type is OrderQueryNode rather than
     * this class.
     */
    public static void queryOrder(int order_status, String order_sn, Context c, final BNode.Transit<OrderQueryNode> transit) {
        HttpMethods.getInstance().queryOrder(order_status, order_sn, new ProgressSubscriber<OrderQueryNode>(c, new SubscriberOnNextListener<OrderQueryNode>() {
            @Override
            public void onNext(OrderQueryNode orderQueryNode) {
                handleResult(orderQueryNode);
            }

            public void handleResult(OrderQueryNode orderQueryNode) {
                // Success requires both a reply and code 0; the reply is passed on whole with its
                // own code and message.
                if (null!=orderQueryNode&&0==orderQueryNode.code){
                    transit.onSucccess(orderQueryNode, orderQueryNode.code, orderQueryNode.msg);

                }else {
                    // On failure no data is passed on; a missing reply reports code -1 and a null
                    // message, otherwise the server's code and message.
                    transit.onBorn(null, null == orderQueryNode ? -1 : orderQueryNode.code, null == orderQueryNode ? null : orderQueryNode.msg);
                }
            }
        }));
    }

    /**
     * Sources 1 and 2 share getVipOrderList, 3 uses getJdVipOrderlist, and any other value,
     * including 0, falls to getPddVipOrderlist. All three take the same page, size, type and
     * prefix.
     */
    public static void getOrderList(int source,int page, int pagesize,int type,String prefix,Context c, final BNode.Transit<VipOrderNode> transit) {
        if (1==source||2==source) {
            HttpMethods.getInstance(ApiUtil.MALL_HOST).getVipOrderList(page,pagesize,type,prefix,new ProgressSubscriber<VipOrderNode>(c, new SubscriberOnNextListener<VipOrderNode>() {
                @Override
                public void onNext(VipOrderNode vipOrderNode) {
                    handleResult(vipOrderNode);
                }

                public void handleResult(VipOrderNode vipOrderNode) {
                    // Same success rule as queryOrder: present reply with code 0 goes to
                    // onSucccess, anything else to onBorn with null data.
                    if (null != vipOrderNode && 0 == vipOrderNode.code) {
                        transit.onSucccess(vipOrderNode, vipOrderNode.code, vipOrderNode.msg);
                    } else {
                        transit.onBorn(null, null == vipOrderNode ? -1 : vipOrderNode.code, null == vipOrderNode ? null : vipOrderNode.msg);
                    }
                }
            }));
        }else if (3==source){
            HttpMethods.getInstance(ApiUtil.MALL_HOST).getJdVipOrderlist(page,pagesize,type,prefix,new ProgressSubscriber<VipOrderNode>(c, new SubscriberOnNextListener<VipOrderNode>() {
                @Override
                public void onNext(VipOrderNode vipOrderNode) {
                    handleResult(vipOrderNode);
                }

                public void handleResult(VipOrderNode vipOrderNode) {
                    if (null != vipOrderNode && 0 == vipOrderNode.code) {
                        transit.onSucccess(vipOrderNode, vipOrderNode.code, vipOrderNode.msg);
                    } else {
                        transit.onBorn(null, null == vipOrderNode ? -1 : vipOrderNode.code, null == vipOrderNode ? null : vipOrderNode.msg);
                    }
                }
            }));
        }else{
            HttpMethods.getInstance(ApiUtil.MALL_HOST).getPddVipOrderlist(page,pagesize,type,prefix,new ProgressSubscriber<VipOrderNode>(c, new SubscriberOnNextListener<VipOrderNode>() {
                @Override
                public void onNext(VipOrderNode vipOrderNode) {
                    handleResult(vipOrderNode);
                }

                public void handleResult(VipOrderNode vipOrderNode) {
                    if (null != vipOrderNode && 0 == vipOrderNode.code) {
                        transit.onSucccess(vipOrderNode, vipOrderNode.code, vipOrderNode.msg);
                    } else {
                        transit.onBorn(null, null == vipOrderNode ? -1 : vipOrderNode.code, null == vipOrderNode ? null : vipOrderNode.msg);
                    }
                }
            }));
        }
    }

}
