/*
 * Requests share material for an id from the mall host and reports the outcome through a Transit
 * callback. The result carries a QR code, share text and URLs, picture URLs, and title information
 * for the share card.
 */
package com.alvovik.account.moudle.store.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

import java.io.Serializable;
import java.util.List;

public class CreateShareNode extends BNode {


    public ResultBean result;

    public static void createshare(Context context, String idStr, final Transit<CreateShareNode> transit){
        ProgressSubscriber<CreateShareNode> subscriber=new ProgressSubscriber<CreateShareNode>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((CreateShareNode) o);
            }

            private void handleResult(CreateShareNode createShareNode) {
                // Only a non-null node with code 0 counts as success. A missing node reports -1
                // with no message; any other code reports that code and its msg. Both failure
                // cases pass a null node.
                if(createShareNode==null||createShareNode.code!=0){
                    if(createShareNode==null){
                        transit.onBorn(null,-1,null);
                    }else{
                        transit.onBorn(null,createShareNode.code,createShareNode.msg);
                    }
                }else{
                    transit.onSucccess(createShareNode,createShareNode.code,createShareNode.msg);
                }
            }
        });
        // Unlike the default-host calls elsewhere, this request goes to ApiUtil.MALL_HOST.
        HttpMethods.getInstance(ApiUtil.MALL_HOST).createShare(idStr,subscriber);
    }

    /**
     * Serializable, along with ShareInfo, so the result can be put into a Bundle or an Intent.
     */
    public static class ResultBean implements Serializable {

        public String qrcode;
        public ShareInfo share_info;
        public String text;
        public String url;
        public String channel_one_url;
        public List<String> pics;

        public static class ShareInfo implements Serializable {

            public String share_logo;
            public String sub_title;
            public String title;
        }
    }
}
