/*
 * Holds an article-list response as nested public fields and fetches it through HttpMethods at the
 * SNS_API_URL_V3 base, with a ProgressSubscriber tied to the caller's context. The listener casts
 * each result to HomeAriticalNode and routes it to transit: onBorn for a null response or a
 * nonzero code, onSucccess otherwise.
 */
package com.alvovik.account.moudle.home.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class HomeAriticalNode extends BNode {

    public ResultBean result;

    public static class ResultBean {
        public List<ListBeanX> list;

        public static class ListBeanX {
            public int id;
            public String url;
            public String content;
            public int page_num;
            public int goods_num;
            /**
             * Each entry carries its own nested list of cover images.
             */
            public List<ListBean> list;

            public static class ListBean {
                public String img_cover;
            }
        }
    }

    /**
     * num, length and refreshType go unchanged into the HttpMethods request.
     */
    public static void getAritical(Context context, int num, int length, boolean refreshType, final Transit<HomeAriticalNode> transit) {
        HttpMethods.getInstance(ApiUtil.SNS_API_URL_V3).getAritical(num, length, refreshType, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The cast expects the subscriber to deliver a HomeAriticalNode; any other type
                // throws ClassCastException here.
                handleResult((HomeAriticalNode)o);
            }

            public void handleResult(HomeAriticalNode response) {
                if (response == null || response.code != 0) {
                    // A null response is reported with code -1 and a null msg; otherwise the
                    // server's code and msg are passed through.
                    transit.onBorn(null, response == null ? -1 : response.code, response == null ? null : response.msg);
                } else {
                    transit.onSucccess(response, response.code, response.msg);
                }
            }
        }));
    }
}
