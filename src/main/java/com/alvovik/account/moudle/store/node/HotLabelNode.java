/*
 * Fetches the hot brand list from the default host and hands the parsed node to a Transit
 * callback. Each brand carries cover and detail images, a link, a goods id and a shop type; its
 * nested list is untyped.
 */
package com.alvovik.account.moudle.store.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class HotLabelNode extends BNode {

    public ResultBean result;

    public static class ResultBean {
        public List<BrandBean> list;

        public static class BrandBean {

            public int id;
            public String title;
            public String img_detail;
            public String img_cover;
            public int created_time;
            public String url;
            public String sub_title;
            public String goods_id;
            public int shop_type;
            public List<?> list;

        }
    }

    /**
     * Get hot brand labels
     */
    public static void getHotLab(Context context,final Transit<HotLabelNode> transit){
        ProgressSubscriber<HotLabelNode> hotLabsubscriber=new ProgressSubscriber<HotLabelNode>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((HotLabelNode) o);
            }

            // A null node reports -1 with no message, and a non-zero code reports the server code
            // and msg. Only code 0 passes the node to onSucccess.
            private void handleResult(HotLabelNode hotLabelNode) {
                if(hotLabelNode==null){
                    transit.onBorn(null,-1,null);
                }else if(hotLabelNode.code!=0){
                    transit.onBorn(null,hotLabelNode.code,hotLabelNode.msg);
                }else{
                    transit.onSucccess(hotLabelNode,hotLabelNode.code,hotLabelNode.msg);
                }
            }
        });
        // The argument 295 is fixed, so every call sends the same request parameter.
        HttpMethods.getInstance().getHotLab(295,hotLabsubscriber);
    }
}
