/*
 * Fetches the detail of one note category. getNoteDetail sends cat_id and pindex to HttpMethods
 * through a ProgressSubscriber for the given Context and reports the cast reply to the Transit by
 * its code. The result describes the category itself, with title, covers, times, status and
 * totals, and holds its notes as GoodNoteNode list entries.
 */
package com.alvovik.account.moudle.zone.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class NoteSpecDetailNode extends BNode {

    public ResultBean result;

    public static void getNoteDetail(Context context, int cat_id, int pindex, final Transit<NoteSpecDetailNode> transit) {
        HttpMethods.getInstance().getNoteDetail(cat_id, pindex, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((NoteSpecDetailNode) o);
            }

            public void dispatchResult(NoteSpecDetailNode baseBean) {
                // Code 0 is success; otherwise onBorn gets a null node with the server's code and
                // message, or -1 and no message when there is no response.
                if (baseBean == null) {
                    transit.onBorn(null, -1, null);
                } else if (baseBean.code != 0) {
                    transit.onBorn(null, baseBean.code, baseBean.msg);
                } else {
                    // Only a reply with code 0 gets here, and onSucccess receives the node itself
                    // so the caller reads result from it.
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }


    public static class ResultBean {

        public int id;
        public String title;
        public String img_cover;
        public int created_time;
        public int status;
        public String img_detail;
        public String content;
        public int online_time;
        public int offline_time;
        public int subscribe_total;
        public int like_total;
        public int article_total;


        /**
         * Note entries reuse GoodNoteNode.ResultBean.ListBean, so any change to that bean also
         * changes how this list is read.
         */
        public List<GoodNoteNode.ResultBean.ListBean> list;


    }
}
