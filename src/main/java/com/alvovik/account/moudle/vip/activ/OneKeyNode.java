/*
 * Models the upgrade-info response and holds two static requests that fill it. Each request goes
 * through HttpMethods with a ProgressSubscriber. The emitted object is cast to OneKeyNode, and
 * code 0 goes to the transit's success method. A null response or any other code goes to onBorn
 * with null data.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.util.List;

public class OneKeyNode extends BNode {
    /**
     * Can be null; the activity checks it before reading any nested field.
     */
    public ResultBean result;

    public static class ResultBean {
        public List<String> imgs;

        /**
         * An integer amount; the activity divides it by 100 for the label and passes it unchanged
         * to PayDialog.
         */
        public int ceo_price;
        public List<String> banner;
        /**
         * The activity builds one progress row per entry and reads num and target of the first
         * entry only.
         */
        public List<CondBean> condition;
        public Wxbean service;

        public class Wxbean {
            public String service_wechat;
        }

        public class CondBean {
            /**
             * Compared against target; progress is reached when num is greater than or equal to
             * target.
             */
            public float num;
            public String sub_title;
            public float target;
            public String title;
        }
    }


    public static void getOnekey(Context context, final Transit<OneKeyNode> transit) {
        // Sent to the instance built for ApiUtil.MALL_HOST, while getupgradeInfo uses the default
        // instance.
        HttpMethods.getInstance(ApiUtil.MALL_HOST).onekey(new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                OneKeyNode data = ((OneKeyNode) o);
                if (data != null && data.code == 0) {
                    transit.onSucccess(data, data.code, data.msg);
                } else
                    transit.onBorn(null, data == null ? -1 : data.code, data == null ? null : data.msg);
            }
        }));
    }
    public static void getupgradeInfo(Context context, final Transit<OneKeyNode> transit) {
        HttpMethods.getInstance()
                .getupgradeInfo(MallUserNode.getLevel(context), new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {

                        OneKeyNode data = ((OneKeyNode) o);
                        if (data != null && data.code == 0) {
                            transit.onSucccess(data, data.code, data.msg);
                        } else
                            transit.onBorn(null, data == null ? -1 : data.code, data == null ? null : data.msg);

                    }
                }));
    }


}
