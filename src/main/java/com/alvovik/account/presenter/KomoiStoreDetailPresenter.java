/*
 * Requests the detail of one store item by id through HttpClient and passes the parsed
 * KomoiStoreDetailNode to the view. The view is updated only when the response reports a true
 * result and carries data.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.KomoiStoreBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.KomoiStoreDetailNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.presenter.contract.KomoiStoreDetailContract;

public class KomoiStoreDetailPresenter implements KomoiStoreDetailContract.IKomoiStoreDetailPresenter {

    private Context context;

    private KomoiStoreDetailContract.IKomoiStoreDetailView view;

    public KomoiStoreDetailPresenter(Context context, KomoiStoreDetailContract.IKomoiStoreDetailView
	    view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getStoreDetail(String itemId) {
        HttpClient.getInstance().enqueue(KomoiStoreBuild.getStoreDetail(itemId),
                new BaseResponseHandler<KomoiStoreDetailNode>(context, KomoiStoreDetailNode.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                KomoiStoreDetailNode node = (KomoiStoreDetailNode) httpResponse.getObject();
                // A false result or null data returns silently, so the view keeps whatever it
                // showed before.
                if (!node.isResult()) {
                    return;
                }
                if (node.getData() == null) {
                    return;
                }
                view.updateStoreDetail(node);
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                // Failures are left to BaseResponseHandler, and the view is not told.
                super.onFailure(statusCode, errorNode);
            }
        });
    }
}
