/*
 * Fetches and claims an equity entry. getEquity sends the balance to HttpMethods.getEquity, and
 * receiveEquity sends an equity id. Each reply is cast to EquityNode and passed to the Transit
 * callback according to its code.
 */
package com.alvovik.account.moudle.vip.activ.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

public class EquityNode extends BNode {


    public ResultBean result;


    public static class ResultBean {

        public int id;
        public int amount;
        public int type;
        public int status;
        public int count;
        public String desc_img;
        /**
         * Expiry is held as a count of seconds, which isValue compares against the clock converted
         * to seconds.
         */
        public long end_time;

        /**
         * True while end_time is still ahead. With end_time 1000 and the clock at 999500 ms, now
         * is 999 s and diff is 1, so the result is true. At 1000000 ms diff is 0, so the result is
         * false.
         */
        public boolean isValue(){
            long diff =(long) (end_time - System.currentTimeMillis() / 1000);
            return  diff>0;
        }
    }


    public static void getEquity(int balance, Context context, Transit<EquityNode> callback) {
        HttpMethods.getInstance().getEquity(balance,new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
               handleResult((EquityNode)o);

            }

            public void handleResult(EquityNode node) {
                // Success also needs a result with a non-zero id. On failure onBorn still receives
                // the node, unlike receiveEquity, which passes null.
                if (node.result != null && node.code == 0 && node.result.id != 0) {
                    callback.onSucccess(node, node.code, node.msg);
                } else {
                    callback.onBorn(node, node.code, node.msg);
                }
            }
        }));

    }

    public static void receiveEquity(Context context, int equity_id, Transit<EquityNode> callback) {
        HttpMethods.getInstance().receiveEquity(equity_id,new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((EquityNode)o);
            }

            public void handleResult(EquityNode node) {
                if (node.code!=0)
                    callback.onBorn(null,node.code,node.msg);
                else
                    callback.onSucccess(node,node.code,node.msg);
            }
        }));
    }
}
