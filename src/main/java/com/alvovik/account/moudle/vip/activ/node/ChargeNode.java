/*
 * Holds the charge-options response and fetches it. getCharge asks HttpMethods for the data, and
 * the subscriber's listener casts the reply to ChargeNode and hands it to the Transit callback.
 * The nested beans are plain public-field holders for the three sections of result.
 */
package com.alvovik.account.moudle.vip.activ.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class ChargeNode extends BNode{

    public ResultBean result;

    /**
     * Each section has a name and an icon. The phone section adds charge, flow and operator string
     * lists, and the video section adds times plus a list of entries that each carry a name, icon
     * and keyword.
     */
    public static class ResultBean {

        public QqcoinBean qqcoin;
        public PhoneBean phone;
        public VideoBean video;

        public static class QqcoinBean {

            public String name;
            public String icon;
        }

        public static class PhoneBean {

            public String name;
            public String icon;
            public List<String> charge;
            public List<String> flow;
            public List<String> operator;
        }

        public static class VideoBean {

            public String name;
            public String icon;
            public List<VideosBean> videos;
            public List<String> times;

            public static class VideosBean {

                public String name;
                public String icon;
                public String keyword;

    }
    }
    }
    public static void getCharge(Context context, Transit<ChargeNode> callback) {
        HttpMethods.getInstance().getcharge(new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {


                handleResult((ChargeNode)o);
            }


            public void handleResult(ChargeNode node) {
                // Code 0 on a non-null node goes to onSucccess. Anything else goes to onBorn with
                // null data, using code -1 and a null message when no node arrived.
                if (node!=null && node.code==0){
                    callback.onSucccess(node,node.code,node.msg);
                }else
                    callback.onBorn(null,node == null ? -1 : node.code,node == null ? null : node.msg);
            }

        }));
    }
}
