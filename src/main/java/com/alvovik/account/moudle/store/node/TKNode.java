/*
 * Requests a tkl for an item and reports it through a Transit callback. The result carries the tkl
 * and its text, a QR code, and click, goods and share URLs.
 */
package com.alvovik.account.moudle.store.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

public class TKNode extends BNode {

    public ResultBean result;

    /**
     * Get tk; from 3 requests share type 1, from 4 share type 2, anything else share type 0
     */
    public static void tkCreate(Context context, String item_id,int from, final Transit<TKNode> transit){
        // The three branches differ only in the first argument passed to tkCreate; each builds its
        // own subscriber with the same result handling.
        if(3==from){
            ProgressSubscriber<TKNode> subscriber=new ProgressSubscriber<TKNode>(context, new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    handleResult((TKNode) o);
                }

                private void handleResult(TKNode tkNode) {
                    // Success needs a non-null node with code 0. Anything else reaches onBorn with
                    // a null node plus the server code and msg, or -1 and null when no node came back.
                    if(tkNode==null||tkNode.code!=0){
                        transit.onBorn(null,tkNode==null?-1:tkNode.code,tkNode==null?null:tkNode.msg);
                    }else{
                        transit.onSucccess(tkNode,tkNode.code,tkNode.msg);
                    }
                }
            });
            HttpMethods.getInstance().tkCreate(1,item_id,subscriber);
        }else if(4==from){
            ProgressSubscriber<TKNode> subscriber=new ProgressSubscriber<TKNode>(context, new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    handleResult((TKNode) o);
                }

                private void handleResult(TKNode tkNode) {
                    // Same outcome rule as the branch above: a null node maps to -1 with no
                    // message, and a non-zero code is passed through.
                    if(tkNode==null||tkNode.code!=0){
                        transit.onBorn(null,tkNode==null?-1:tkNode.code,tkNode==null?null:tkNode.msg);
                    }else{
                        transit.onSucccess(tkNode,tkNode.code,tkNode.msg);
                    }
                }
            });
            HttpMethods.getInstance().tkCreate(2,item_id,subscriber);
        }else{
            ProgressSubscriber<TKNode> subscriber=new ProgressSubscriber<TKNode>(context, new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    handleResult((TKNode) o);
                }

                private void handleResult(TKNode tkNode) {
                    if(tkNode==null||tkNode.code!=0){
                        transit.onBorn(null,tkNode==null?-1:tkNode.code,tkNode==null?null:tkNode.msg);
                    }else{
                        transit.onSucccess(tkNode,tkNode.code,tkNode.msg);
                    }
                }
            });
            // For example, from 1 or from 2 still sends 0 here, not the number passed in.
            HttpMethods.getInstance().tkCreate(0,item_id,subscriber);
        }

    }

    public static class ResultBean {

        public String logo;
        public String title;
        /**
         * tkl and tkl_text start as empty strings, so they read as empty rather than null when
         * nothing assigns them.
         */
        public String tkl="";
        public String tkl_text="";
        public String qrcode;
        public String click_url;
        public String goods_url;
        public String share_url;
    }
}
