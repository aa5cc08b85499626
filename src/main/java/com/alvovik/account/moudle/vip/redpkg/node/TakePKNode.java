/*
 * Two mall requests, takered by code and openRedpack by id, that share the same handling. A
 * non-zero response code goes to onBorn with null data and stops there. Code 0 goes to onSucccess
 * and then calls getMallUserInfo, which asks MallUserNode to refresh the local mall user with
 * empty handlers, so the refresh result is dropped.
 */
package com.alvovik.account.moudle.vip.redpkg.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.io.Serializable;

public class TakePKNode extends BNode {

    /**
     * The code string is passed straight to HttpMethods.takered; the ProgressSubscriber ties the
     * request to context.
     */
    public static void takered(final Context context,String code, final Transit<TakePKNode> callback) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).takered(code, new ProgressSubscriber<TakePKNode>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object st) {
                TakePKNode node = (TakePKNode) st;
                handleResponse(node);
            }


            public void handleResponse(TakePKNode node) {
                // The return keeps the refresh from running after a failed request.
                if (node.code != 0) {
                    callback.onBorn(null, node.code, node.msg);
                    return;
                }
                callback.onSucccess(node, node.code, node.msg);
                // The refresh runs only after the caller's success handler returns.
                getMallUserInfo(context);
            }
        }));
    }

    /**
     * Fire-and-forget refresh of the locally stored mall user: both callbacks are empty, so
     * callers get no sign of whether it worked.
     */
    public static void getMallUserInfo(final Context context) {
        MallUserNode.getMallUserLocalInfo(context, new BNode.Transit(context) {
            @Override
            public void onBorn(Serializable data, int code, String msg) {
                handleUserError((MallUserNode) data, code, msg);
            }

            @Override
            public void onSucccess(Serializable data, int code, String msg) {
                handleUserSuccess((MallUserNode) data, code, msg);
            }

            public void handleUserError(MallUserNode node, int code, String msg) {
            }

            public void handleUserSuccess(MallUserNode node, int code, String msg) {
            }
        });
    }

    /**
     * Same flow as takered, but sends the entry id to openRed; callers get the same success,
     * failure and refresh behaviour.
     */
    public static void openRedpack(final Context context, String id, final Transit<TakePKNode> callback) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).openRed(id, new ProgressSubscriber<TakePKNode>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object st) {
                TakePKNode node = (TakePKNode) st;
                handleResponse(node);
            }


            public void handleResponse(TakePKNode node) {
                if (node.code != 0) {
                    callback.onBorn(null, node.code, node.msg);
                    return;
                }
                // As in takered, success reaches the caller before the user-info refresh is
                // started.
                callback.onSucccess(node, node.code, node.msg);
                getMallUserInfo(context);
            }
        }));
    }
}
