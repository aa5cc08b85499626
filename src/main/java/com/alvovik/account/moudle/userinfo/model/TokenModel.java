/*
 * Wraps four requests that each return a token reply: third-party login, mobile sign-up, a token
 * lookup by uid, and code login or registration. Each one sends its arguments through HttpMethods,
 * casts the reply to TokenModel and calls the Transit's onSucccess or onBorn. Three of them treat
 * a reply as good only when code is 0 and result.token is present, while getPinkToken checks
 * result.access_token instead. Failures always pass null data, and a null reply is reported as
 * code -1 with a null message.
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
 * 创建描述：获取tokenmodel
 */

public class TokenModel extends BNode {
    /**
     * This is null on a reply that lacks it, and every handler here checks it before reading token
     * or access_token.
     */
    public ResultBean result;

    public static class ResultBean {

        public String created_time;
        /**
         * expire_time is an int while created_time and expired_time are strings, and none of them
         * is parsed or checked here.
         */
        public int expire_time;
        public String expired_time;
        public String token;
        public String access_token;

        /**
         * 用户Id
         */
        public String open_uid;
    }

    public static void getThirdInfo(AuthData authData, Context context, final Transit<TokenModel> transit){
        // Sent to MALL_HOST with the AuthData converted by type2AuthData.
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getThirdlogin(authData.type2AuthData(), new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                TokenModel tokenModel = (TokenModel) o;
                handleThirdInfo(tokenModel);
            }

            private void handleThirdInfo(TokenModel tokenModel) {
                // A reply with code 0 but no result or no token is still a failure and reaches
                // onBorn with code 0.
                if (tokenModel != null && tokenModel.code == 0 && tokenModel.result != null && tokenModel.result.token != null){
                    transit.onSucccess(tokenModel, tokenModel.code, tokenModel.msg);
                }else{
                    transit.onBorn(null, tokenModel == null ? -1 : tokenModel.code, tokenModel == null ? null : tokenModel.msg);
                }
            }
        }));
    }

    public static void mobileSignup(String uid, String name, String code, Context context, final Transit<TokenModel> transit){
        // Uses the same host and the same success rule as getThirdInfo, and uid, name and code are
        // sent as given.
        HttpMethods.getInstance(ApiUtil.MALL_HOST).signupMobile(uid, name, code, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                TokenModel tokenModel = (TokenModel) o;
                handleThirdInfo(tokenModel);
            }

            private void handleThirdInfo(TokenModel tokenModel) {
                if (tokenModel != null && tokenModel.code == 0 && tokenModel.result != null && tokenModel.result.token != null){
                    transit.onSucccess(tokenModel, tokenModel.code, tokenModel.msg);
                }else{
                    transit.onBorn(null, tokenModel == null ? -1 : tokenModel.code, tokenModel == null ? null : tokenModel.msg);
                }
            }
        }));
    }

    public static void getPinkToken(String uid, Context context, final Transit<TokenModel> transit){
        // Sent to PINK_API_URL instead of MALL_HOST.
        HttpMethods.getInstance(ApiUtil.PINK_API_URL).getpinktoken(uid, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                TokenModel tokenModel = (TokenModel) o;
                handleThirdInfo(tokenModel);
            }

            private void handleThirdInfo(TokenModel tokenModel) {
                // Here a reply succeeds on access_token, so a reply with only token set goes to
                // onBorn.
                if (tokenModel != null && tokenModel.code == 0 && tokenModel.result != null && tokenModel.result.access_token != null){
                    transit.onSucccess(tokenModel, tokenModel.code, tokenModel.msg);
                }else{
                    transit.onBorn(null, tokenModel == null ? -1 : tokenModel.code, tokenModel == null ? null : tokenModel.msg);
                }
            }
        }));
    }

    public static void codeLoginRegist(String phone,String verify,String ivitor, Context context, final Transit<TokenModel> transit){
        // Uses the separate MALL_HOST_CODE host. phone, verify and ivitor go out unchanged, and
        // success again needs result.token.
        HttpMethods.getInstance(ApiUtil.MALL_HOST_CODE).codeLognRegist(phone,verify,ivitor,new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                TokenModel tokenModel = (TokenModel) o;
                handleThirdInfo(tokenModel);
            }

            private void handleThirdInfo(TokenModel tokenModel) {
                if (tokenModel != null && tokenModel.code == 0 && tokenModel.result != null && tokenModel.result.token != null){
                    transit.onSucccess(tokenModel, tokenModel.code, tokenModel.msg);
                }else{
                    transit.onBorn(null, tokenModel == null ? -1 : tokenModel.code, tokenModel == null ? null : tokenModel.msg);
                }
            }
        }));
    }
}
