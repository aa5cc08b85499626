/*
 * Wraps two requests that both reply as a GoodNoteNode. getGoods sends an int id and priseNote
 * sends a String id to HttpMethods, each through a ProgressSubscriber for the given Context. Both
 * listeners route the reply to the Transit by its code in the same way. The result carries a
 * channel list and a list of notes, and each note has its own smaller channel list of ids and
 * titles.
 */
package com.alvovik.account.moudle.zone.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class GoodNoteNode extends BNode {


    public ResultBean result;

    public static void getGoods(Context context, int id, final Transit<GoodNoteNode> transit) {
        HttpMethods.getInstance().getGoods(id, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((GoodNoteNode) o);
            }

            public void dispatchResult(GoodNoteNode baseBean) {
                // A null reply or a nonzero code is failure. onBorn receives a null node plus -1
                // and null for a missing reply, or else the code and message; code 0 passes the
                // node to onSucccess.
                if (baseBean == null || baseBean.code != 0) {
                    transit.onBorn(null, baseBean == null ? -1 : baseBean.code, baseBean == null ? null : baseBean.msg);
                } else {
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }

    public static void priseNote(Context context, String id, final Transit<GoodNoteNode> transit) {
        HttpMethods.getInstance().priseNote(id, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((GoodNoteNode) o);
            }

            public void dispatchResult(GoodNoteNode baseBean) {
                // Uses the same routing as getGoods; a successful reply still reaches the caller
                // as a full GoodNoteNode, result included.
                if (baseBean == null || baseBean.code != 0) {
                    transit.onBorn(null, baseBean == null ? -1 : baseBean.code, baseBean == null ? null : baseBean.msg);
                } else {
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }

    public static class ResultBean {

        public List<ChannelListBeanX> channel_list;
        public List<ListBean> list;

        /**
         * Channel entry with image and like fields; LikedNode reuses this bean for its
         * channel_list.
         */
        public static class ChannelListBeanX {
            public int id;
            public String title;
            public String img_cover;

            public int like;
            public int like_total;
        }

        /**
         * Note entry, which NoteSpecDetailNode reuses for its list; update_time is an int here,
         * unlike the long in ArticleNode.
         */
        public static class ListBean {

            public int id;
            public String img_cover;
            public int like;
            public int share_total;
            public int like_total;
            public int is_share;
            public int uid;
            public int update_time;
            public String content;
            public String content_link;
            public String content_desc;
            public List<ChannelListBean> channel_list;

            /**
             * Lighter channel entry holding only id and title, kept separate from
             * ChannelListBeanX.
             */
            public static class ChannelListBean {
                public int id;
                public String title;
            }
        }


    }
}
