/*
 * Fetches one page of goods for the current user and hands the result to the view. When there is
 * no network connection, it shows a toast and calls updateUI with null without sending a request,
 * so the view must accept null.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.presenter.contract.BeansValueContract;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;

public class BeansValuePresent implements BeansValueContract.IValueConstra{
    private BeansValueContract.IVlaueView view;
    private Context context;

    public BeansValuePresent(Context context,BeansValueContract.IVlaueView view) {
        this.context=context;
        this.view=view;

    }

    @Override
    public void getGoodsList(int page) {
        /**判断是否有网络*/
        if(!NetUtils.isConnected(context)){
            ToastUtil.makeToast(context,R.string.net_error);
            view.updateUI(null);
            return;
        }

        // The current user's uid is sent with the fixed "coupon" category and the page number.
        final int uid = PeopleNodeManager.getInstance().getUid();
        HttpMethods.getInstance().getGoodsData(page,"coupon",uid,new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The result is cast to SuperBeansNode and passed straight to the view.
                handleNode((SuperBeansNode) o);
            }

            public void handleNode(final SuperBeansNode node) {
                view.updateUI(node);
            }
        }));


    }
}
