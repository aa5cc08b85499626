/*
 * Fetches goods details and performs purchases through HttpMethods, each request wrapped in a
 * ProgressSubscriber tied to the activity. Both calls check connectivity first; when offline they
 * show the net_error toast and send no request. A result reaches the view only when the response
 * node is non-null and a view is set.
 */
package com.alvovik.account.presenter;

import android.app.Activity;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.node.GoodsDetailNode;
import com.alvovik.account.presenter.contract.GoodsContract;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;

public class GoodsPresent implements GoodsContract.IPresentFace {
    private GoodsContract.IGoodsView view;
    private Activity activity;

    public GoodsPresent(Activity activity, GoodsContract.IGoodsView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getGoodsDetail(int id, String type) {
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }
        HttpMethods.getInstance().getGoodsDetail(id, type, new ProgressSubscriber<GoodsDetailNode>(activity, new SubscriberOnNextListener<GoodsDetailNode>() {
            @Override
            public void onNext(GoodsDetailNode node) {
                showGoodsDetail(node);
            }

            public void showGoodsDetail(GoodsDetailNode node) {
                if (node == null) {
                    return;
                }

                if (view != null) {
                    view.setModel(node);
                }
            }
        }));
    }

    @Override
    public void buyGoods(int id, String name) {
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }
        HttpMethods.getInstance().buyGoods(id, name, new ProgressSubscriber<GoodsDetailNode>(activity, new SubscriberOnNextListener<GoodsDetailNode>() {
            @Override
            public void onNext(GoodsDetailNode node) {
                handleBuyResult(node);
            }

            public void handleBuyResult(GoodsDetailNode node) {
                if (node == null) {
                    return;
                }

                // Only an empty msg counts as a successful purchase. Any other text, including a
                // null msg, shows the fixed failure toast and leaves the view untouched.
                if (!"".equals(node.msg)) {
                    ToastUtil.makeToast(activity, "萌豆不足");
                    return;
                }

                if (view != null) {
                    view.buyGoodsResult(node);
                }
                // The success toast does not depend on the view, so it appears even when view is
                // null.
                ToastUtil.makeToast(activity, "兑换成功");
            }
        }));
    }
}
