/*
 * Fetches a user's profile by token and reports it through a Transit callback. The same fields
 * appear both on the node itself and inside result. The success check only ensures that result is
 * non-null.
 */
package com.alvovik.account.moudle.userinfo.model;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;

/**
 * Description :获取粉粉用户信息
 */

public class PinkUserNode extends BNode {

    public PinkUserResult result;
    /**
     * This is an inner class, not a static one, so each instance is tied to an enclosing
     * PinkUserNode.
     */
    public class PinkUserResult {
            public String username;
            public String sex;
            public String avatar;
            public int birthday;
            public int province;
            public int city;
            /**
             * 粉粉用户id
             */
            public String open_uid;

            public String unionid;
    }

    public String username;
    public String sex;
    public String avatar;
    public int birthday;
    public int province;
    public int city;
    /**
     * 粉粉用户id
     */
    public String open_uid;

    public String unionid;

    public static void getThirdInfo(Context context, TokenModel model, final Transit<PinkUserNode> transit){
        // The token is read from model.result before the request is made, so model and its result
        // must be non-null.
        HttpMethods.getInstance(ApiUtil.PINK_API_URL).getFenFenUserInfo(model.result.token, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                PinkUserNode userNode = (PinkUserNode) o;
                handleUserResult(userNode);
            }

            private void handleUserResult(PinkUserNode userNode) {
                if (userNode != null && userNode.code == 0 && userNode.result != null){
                    transit.onSucccess(userNode, userNode.code, userNode.msg);
                }else{
                    // A null reply becomes code -1 with a null message; otherwise the server's
                    // code and msg are passed. Data is null either way.
                    if (userNode == null) {
                        transit.onBorn(null, -1, null);
                    } else {
                        transit.onBorn(null, userNode.code, userNode.msg);
                    }
                }
            }
        }));
    }
}
