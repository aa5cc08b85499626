/*
 * Loads the red-rain list through the shared HttpMethods instance and passes the parsed RainNode
 * to a Transit. The callback follows the same pattern as the other red-rain requests: onSucccess
 * for code 0, onBorn otherwise. The payload nests three levels: ResultBean carries next_time and a
 * list of RainResultBean entries, and each entry carries a user_list of usernames.
 */
package com.alvovik.account.moudle.vip.redrain.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class RainNode extends BNode {

    public ResultBean result;



    public static void getRainList(Context context, final Transit<RainNode> transit) {
        HttpMethods.getInstance().getRedRainList(new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                handleResult((RainNode) t);
            }

            private void handleResult(RainNode node) {
                // A null reply becomes code -1 with a null message, and a nonzero code keeps the
                // server's msg. In both cases onBorn receives null data.
                if (node == null || node.code != 0) {
                    transit.onBorn(null, node == null ? -1 : node.code, node == null ? null : node.msg );
                    return;
                }
                transit.onSucccess(node , node.code , node.msg );
            }
        }));
    }

    public static class ResultBean {
        /**
         * next_time is kept as the raw string from the reply and is not parsed here.
         */
        public String next_time;
        public List<RainResultBean> list;

        /**
         * One list entry. user_list may be null if the reply omits it, so readers must check
         * before iterating.
         */
        public static class RainResultBean {
            public String title;
            public long created_time;
            public int type;
            public int last_money;
            public int id;
            public int status;
            public List<UserListBean> user_list;

            //  是否已经过期的红包
            public boolean isOutTimeRed = false;
            public static class UserListBean {
                public String username;
            }
        }
    }


}
