/*
 * Fetches one page of liked notes. getLikes sends cpage to HttpMethods through a
 * ProgressSubscriber for the given Context, casts the reply to LikedNode and routes it to the
 * Transit by its code. Each entry of the result list is Serializable, and its channel_list reuses
 * GoodNoteNode's ChannelListBeanX bean.
 */
package com.alvovik.account.moudle.zone.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.io.Serializable;
import java.util.List;

public class LikedNode extends BNode {


    public ResultBean result;

    public static void getLikes(Context context, int cpage, final Transit<LikedNode> transit) {
        HttpMethods.getInstance().getLikes(cpage, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((LikedNode) o);
            }

            public void dispatchResult(LikedNode baseBean) {
                // Code 0 hands the node to onSucccess. A nonzero code gives onBorn a null node
                // with that code and message, and a null reply gives onBorn(null, -1, null).
                if (baseBean == null || baseBean.code != 0) {
                    transit.onBorn(null, baseBean == null ? -1 : baseBean.code, baseBean == null ? null : baseBean.msg);
                } else {
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }


    public static class ResultBean {

        public List<ListBean> list;

        /**
         * Implements Serializable, unlike the list beans of the other nodes here.
         */
        public static class ListBean implements Serializable {

            public int id;
            public int category;
            public int uid;
            public String content;
            public String content_desc;
            public String img_cover;
            public int read_total;
            public int like_total;
            public String content_link;
            public int online_time;
            public int create_time;
            public int is_share;
            public int like;
            public int share_total;
            public int update_time;
            public int cat_id;
            public List<GoodNoteNode.ResultBean.ChannelListBeanX> channel_list;

        }
    }
}
