/*
 * Fetches exchange rates over the network, stores the list as JSON through SPUtils under the key
 * "exchange_rate", and then asks the view to redraw. A failed request shows the view's error
 * state. A null or empty list leaves both the stored value and the view as they were.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ExchangeRateNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.presenter.contract.RateContract;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.util.List;

public class RatePresenter implements RateContract.IRatePresenter {

    private Context context;
    private RateContract.IRateView view;

    public RatePresenter(Context context, RateContract.IRateView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getExchangeRateData() {
        HttpClient.getInstance().enqueue(ApiBuild.getExchangeRate(), new BaseResponseHandler<ExchangeRateNode>(context, ExchangeRateNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The base handler runs first; a null node, a null list or an empty list then
                // returns without touching the view.
                super.onSuccess(response);
                ExchangeRateNode rateNode = (ExchangeRateNode) response.getObject();
                if (rateNode == null || rateNode.getLists() == null) {
                    return;
                }
                List<ExchangeRateNode.ListsBean> lists = rateNode.getLists();
                if (lists.size() == 0) {
                    return;
                }
                // The view is told to update only after the new list is stored.
                SPUtils.put(context, "exchange_rate", PinkJSON.toJSON(lists));
                RatePresenter.this.view.updateAdapterView();
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                RatePresenter.this.view.updateErrorView();
            }
        });
    }
}
