/*
 * Models an income reply and fetches it through three request methods of the HttpMethods instance
 * for ApiUtil.MALL_HOST, all of which decode into the same InComeNode shape. Each static fetcher
 * wraps its call in a ProgressSubscriber bound to the given context. It casts whatever onNext
 * receives to InComeNode and routes it to the caller's Transit by its code field. The result holds
 * two groups of figures, balance and commission.
 */
package com.alvovik.account.moudle.vip.profit.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

public class InComeNode extends BNode {

    /**
     * Payload that callers read after onSucccess; it is a plain public field, and nothing here
     * checks it for null.
     */
    public ResultBean result;


    public static class ResultBean {

        public BalanceBean balance;
        public CommissionBean commission;

        public static class BalanceBean {

            public int active;
            public int last_month;
            public int total;
            public long end_time;
        }

        /**
         * Commission figures split into day and month periods, with order counts (today_orders,
         * last_today_order) kept beside the amounts.
         */
        public static class CommissionBean {

            public int today_orders;
            public int today;
            public int last_today;
            public int last_today_order;
            public int month;
            public int last_month;
            public int month_balance;
        }
    }

    public static void getInCome(Context context, final Transit<InComeNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getIncome(
                new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((InComeNode) subject);
                    }

                    public void onResult(InComeNode node) {
                        // Success needs both a non-null node and a code of zero; anything else
                        // falls to the failure branch.
                        if (node != null && node.code == 0) {
                            transit.onSucccess(node, node.code, node.msg);
                        } else {
                            // When no node arrived, the failure reports code -1 and a null msg, so
                            // onBorn is reached without dereferencing null.
                            transit.onBorn(null, node != null ? node.code : -1, node != null ? node.msg : null);
                        }
                    }
                }));
    }

    /**
     * Same flow and result rules as getInCome, but issued through getPddincome.
     */
    public static void getPddIncome(Context context, final Transit<InComeNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getPddincome(
                new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((InComeNode) subject);
                    }

                    public void onResult(InComeNode node) {
                        if (node != null && node.code == 0) {
                            transit.onSucccess(node, node.code, node.msg);
                        } else {
                            transit.onBorn(null, node != null ? node.code : -1, node != null ? node.msg : null);
                        }
                    }
                }));
    }

    /**
     * Same flow and result rules as getInCome, issued through getJdIncome.
     */
    public static void getJdIncome(Context context, final Transit<InComeNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getJdIncome(
                new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((InComeNode) subject);
                    }

                    public void onResult(InComeNode node) {
                        if (node != null && node.code == 0) {
                            transit.onSucccess(node, node.code, node.msg);
                        } else {
                            transit.onBorn(null, node != null ? node.code : -1, node != null ? node.msg : null);
                        }
                    }
                }));
    }
}
