/*
 * Holds an article detail reply and fetches it. getArticDetail asks HttpMethods for the article by
 * id through a ProgressSubscriber bound to the given Context. The listener casts the reply to
 * ArticDetailNode and reports it to the Transit. The nested beans mirror the reply's result:
 * counters, share data, the content blocks and the comments.
 */
package com.alvovik.account.moudle.zone.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class ArticDetailNode extends BNode {

    public ResultBean result;

    public static void getArticDetail(Context context, int id, final Transit<ArticDetailNode> transit) {
        HttpMethods.getInstance().getArticDetail(id, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                dispatchResult((ArticDetailNode) o);
            }

            public void dispatchResult(ArticDetailNode baseBean) {
                // A null reply or any nonzero code counts as failure. onBorn then gets no node,
                // the code (or -1 for a null reply) and the message (null for a null reply). For
                // example, code 3 with message m gives onBorn(null, 3, m).
                if (baseBean == null || baseBean.code != 0) {
                    transit.onBorn(null, baseBean == null ? -1 : baseBean.code, baseBean == null ? null : baseBean.msg);
                } else {
                    // Only code 0 reaches here; the whole node is passed, so the caller reads
                    // result from it.
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }

    public static class ResultBean {

        public int id;
        public int like;
        public int like_total;
        public int share_total;
        public int read_total;
        public int is_share;
        public String content;
        public String share_logo;
        public String content_link;
        public List<ContentListBean> content_list;
        public List<CommentBean> comment;

        /**
         * One content block of the article, carrying image fields and size next to goods fields
         * such as goods_id and the two prices.
         */
        public static class ContentListBean {

            public int is_goods;
            public int img_width;
            public int img_height;
            public int shop_type;
            public int is_valid;
            public int goods_price;
            public int original_price;
            public String img_cover;
            public String goods_id;
            public String title;
        }

        public static class CommentBean {

            public int uid;
            public String username;
            public String comment;
        }
    }
}
