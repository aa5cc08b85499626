/*
 * Requests an SMS verification code for a phone number and reports the reply through a Transit
 * callback. The reply's result holds need_register, a data flag and icontent text.
 */
package com.alvovik.account.moudle.userinfo.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

/**
 * 创建描述：短信验证
 */
public class MsgCode extends BNode{
    /**
     * code : 0
     * result : {"need_register":0,"data":true,"icontent":"登录验证码为979757"}
     * msg :
     */

    public ResultBean result;

    public static void sendCode(AuthData authData, String phone, Context context, final Transit<MsgCode> transit){
        // authData only picks the request type, with null giving 1 and any non-null value giving
        // 2; its contents are not sent.
        int type = authData == null ?1:2;
        HttpMethods.getInstance(ApiUtil.MALL_HOST).msgCode(phone, type, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                MsgCode codeNode = (MsgCode) o;
                handleCodeResult(codeNode);
            }

            private void handleCodeResult(MsgCode codeNode) {
                // Success also needs a non-null result, so a code 0 reply without one goes to
                // onBorn with code 0.
                if (codeNode != null && codeNode.code == 0 && codeNode.result != null){
                    transit.onSucccess(codeNode, codeNode.code, codeNode.msg);
                }else{
                    transit.onBorn(null, codeNode != null ? codeNode.code : -1, codeNode != null ? codeNode.msg : null);
                }
            }
        }));
    }

    /**
     * Public fields matching the keys of the reply's result object, as in the sample above.
     */
    public static class ResultBean {
        /**
         * need_register : 0
         * data : true
         * icontent : 登录验证码为979757
         */

        public int need_register;
        public boolean data;
        public String icontent;
    }
}
