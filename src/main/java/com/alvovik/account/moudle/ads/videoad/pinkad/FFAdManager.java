/*
 * Ad manager for the fenfen advertiser type. getAd sends the request built by AdBuild.getPinkAd
 * through the shared HttpClient, and its handler turns the parsed PinkAdNode into a PinkAdStdNode.
 * The callback is called once, with true and the node or with false and null. The single instance
 * is created lazily, and each getInstance call replaces its context with the one passed, so a
 * request's handler gets the context that was current when getAd ran.
 */
package com.alvovik.account.moudle.ads.videoad.pinkad;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.moudle.ads.videoad.api.AdBuild;
import com.alvovik.account.moudle.ads.videoad.common.AbstractAdManager;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;

public class FFAdManager extends AbstractAdManager {

    private static FFAdManager instance;

    private FFAdManager(Context ctx) {
        this.context = ctx;
        this.advertiserType = EnumConst.AdvertiserType.fenfen;
    }

    public static FFAdManager getInstance(Context ctx) {
        if (instance == null)
            instance = new FFAdManager(ctx);
        else {
            instance.context = ctx;
        }
        return instance;
    }

    @Override
    public void getAd(String animaiID, final String position, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        // callback must be non-null, because each failure and success branch calls it without a
        // check.
        HttpClient.getInstance().enqueue(AdBuild.getPinkAd(animaiID, position), new BaseResponseHandler<PinkAdNode>(context, PinkAdNode.class) {

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                callback.report(false, null);

            }

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                PinkAdNode node = (PinkAdNode) httpResponse.getObject();
                if (node == null || node.getData() == null) {
                    callback.report(false, null);
                    return;
                }

                PinkAdStdNode adNode = node.createAdStdNode(position);
                if (adNode == null) {
                    callback.report(false, null);
                } else if (!TextUtils.isEmpty(position) && !adNode.isActivity()) {
                    callback.report(false, null);
                } else {
                    adNode.setPosition(position);
                    callback.report(true, adNode);
                }
            }
        });
    }


}
