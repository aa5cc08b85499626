/*
 * Requests a payment order from the server and models the JSON it returns. payAlipay hands its
 * arguments to HttpMethods through a ProgressSubscriber, and the reply is routed to the Transit
 * callback: onSucccess when code is 0, onBorn otherwise. ResultBean and its nested classes mirror
 * the response body field by field. ChargeBean is the part that ThirdPayActivity serializes back
 * to JSON for the Pingpp SDK.
 */
package com.alvovik.account.external.alipay;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class PayNode extends BNode {

    /**
     * Filled from the response; callers read it only after the success branch has run.
     */
    public ResultBean result;

    public static void payAlipay(Context context, String mobile, String payType, String money, String num, String pan_type, String userId, final Transit<PayNode> callback){
        HttpMethods.getInstance().payAlipay(context, mobile, payType, money, num, pan_type, userId, new ProgressSubscriber<PayNode>(context, new SubscriberOnNextListener<PayNode>() {
            @Override
            public void onNext(PayNode result) {
                handleResult(result);
            }

            private void handleResult(PayNode result){
                // Success requires a non-null result with code 0; the failure branch passes null
                // as the node, together with the server's code and message.
                if(result != null && result.code == 0){
                    callback.onSucccess(result, result.code, result.msg);
                }else{
                    callback.onBorn(null, result.code, result.msg);
                }
            }
        }));
    }

    /**
     * Order data: the creation time, the order number and the charge used to start payment.
     */
    public static class ResultBean {

        public long created_time;
        public String order_sn;
        public ChargeBean charge;

        public static class ChargeBean {

            public String id;
            public String object;
            public String order_no;
            public String app;
            public String channel;
            public int amount;
            public String currency;
            public String subject;
            public String body;
            public Object time_paid;
            public int time_expire;
            public Object time_settle;
            public Object transaction_no;
            public int amount_refunded;
            public Object failure_code;
            public Object failure_msg;
            public List<?> metadata;
            /**
             * Channel-specific data for starting the payment, with one nested object for Alipay
             * and one for WeChat.
             */
            public CredentialBean credential;
            public String description;
            public boolean livemode;
            public boolean paid;
            public boolean refunded;
            public RefundsBean refunds;
            public int amount_settle;
            public String client_ip;
            public int created;
            public String merchant_order_no;
            public boolean reversed;
            public List<?> extra;

            public static class CredentialBean {

                public String object;
                public AlipayBean alipay;
                public WxBean wx;

                public static class AlipayBean {

                    public String orderInfo;

                }

                public static class WxBean {

                    public String appId;
                    public int partnerId;
                    public String prepayId;
                    public String nonceStr;
                    public long timeStamp;
                    public String packageValue;
                    public String sign;

                }
            }

            /**
             * Wrapper for the refund list, with the paging flag has_more and untyped entries.
             */
            public static class RefundsBean {

                public String object;
                public String url;
                public boolean has_more;
                public List<?> data;

            }
        }
    }

}
