/*
 * Requests one page of goods data of kind "paper" for the current uid through HttpMethods and
 * passes the SuperBeansNode result to the view. With no network it shows a toast and calls
 * updateUI with null instead of sending a request.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.presenter.contract.BeansValueContract;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;

public class WalletBillPresent implements BeansValueContract.IBillConstra {
    private Context context;
    private BeansValueContract.IBillView view;

    public WalletBillPresent(FragmentActivity context, BeansValueContract.IBillView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getBillList(int page) {
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, R.string.net_error);
            view.updateUI(null);
            return;
        }
        int uid = PeopleNodeManager.getInstance().getUid();
        // ProgressSubscriber wraps the listener; onNext casts each result to SuperBeansNode, so a
        // result of any other type throws ClassCastException.
        HttpMethods.getInstance().getGoodsData(page, "paper", uid, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                updateUi((SuperBeansNode) o);
            }

            public void updateUi(SuperBeansNode data) {
                view.updateUI(data);
            }

        }));
    }
}
