/*
 * Requests one page of fans through HttpMethods against ApiUtil.MALL_HOST and reports the outcome
 * through a BNode.Transit. The response deserializes into FansNode, whose ResultBean carries the
 * level counts, the total and the page's list of fans.
 */
package com.alvovik.account.moudle.vip.fans;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class FansNode extends BNode {
    public ResultBean result;

    /**
     * onSucccess fires only for a non-null response with code 0; anything else goes to onBorn with
     * null data. A null response gives code -1 and a null message, while a response with code 3
     * gives onBorn(null, 3, its msg).
     */
    public static void getFans(int paegNum,int pageSize,final int agentLevel,final int type,Context context,String uid, final Transit<FansNode> transit){
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getFans(paegNum,pageSize,agentLevel,type,uid,new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((FansNode) o);
            }

            public void handleResult(FansNode data) {
                if (null != data && data.code == 0) {
                    transit.onSucccess(data, data.code, data.msg);
                    return;
                }
                transit.onBorn(null, null == data ? -1 : data.code, null == data ? null : data.msg);
            }
        }));
    }

    /**
     * The list may be null, which FansFragment shows as the empty view; count_lv0 and count_lv1
     * back its count getters, and total backs the title.
     */
    public static class ResultBean {

        public int count_lv0;
        public int count_lv1;
        public int count;
        public int total;
        public List<FansListBean> list;

        public static class FansListBean {

            public String username;
            public long reg_time;
            public String mobile;
            public int uid;
            public String avatar;
            public int agent_level;
            /**
             * The count fields start at 0; rows read fans_alpha_count and fans_ceo_count, and a
             * zero hides the row's count label.
             */
            public int fans_alpha_count = 0;
            public int fans_alpha_agent1_count = 0;
            public int fans_bravo_count = 0;
            public int fans_bravo_agent1_count = 0;
            public int fans_ceo_count = 0;
            public int fans_ceo_agent1_count = 0;
            public int agent_alpha_uid;

        }
    }
}
