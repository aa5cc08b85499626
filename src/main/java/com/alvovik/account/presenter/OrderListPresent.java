/*
 * Fetches one page of the order list over the network and passes it to the view, after first
 * checking connectivity.
 */
package com.alvovik.account.presenter;

import android.app.Activity;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.node.OrderListNode;
import com.alvovik.account.presenter.contract.OrderContract;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;

public class OrderListPresent implements OrderContract.IPresentContral {

    private Activity activity;
    private OrderContract.IActivityView view;

    public OrderListPresent(Activity activity, OrderContract.IActivityView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getData(int pageIndex) {
        // When offline, the view gets updateUI(null) so it can show an empty state. Every view
        // call here is guarded against a null view.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            //如果没网络
            if (view != null) view.updateUI(null);
            return;
        }
        // pageIndex is passed to getOrderlist unchanged, and the presenter keeps no paging state
        // of its own.
        HttpMethods.getInstance().getOrderlist(pageIndex, new ProgressSubscriber<OrderListNode>(activity, new SubscriberOnNextListener<OrderListNode>() {
            @Override
            public void onNext(OrderListNode t) {
                updateOrderView(t);
            }

            public void updateOrderView(OrderListNode t) {
                // A null payload is dropped without telling the view, so in that case the screen
                // keeps what it already shows.
                if (t == null) return;
                if (view != null) view.updateUI(t);
            }
        }));
    }
}
