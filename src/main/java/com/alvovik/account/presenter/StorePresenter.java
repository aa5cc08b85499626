package com.alvovik.account.presenter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.moudle.store.node.NewStoreBannerNode;
import com.alvovik.account.moudle.store.node.NewStoreNode;
import com.alvovik.account.presenter.contract.StoreContract;

/**
 * Presents store goods by requesting paged goods lists and banner data for the current category,
 * and by fading the category bar in and out. The category is set through setType and used by both
 * requests, so it has to be set before them. A banner response calls view.getListData, so the
 * banner is handled before the list is requested. The two animators are created on first use and
 * end each other when they overlap.
 */
public class StorePresenter implements StoreContract.IStorePresenter{
    /**
     * Passed to getStoreGoods as the paging position; setIsFresh(true) resets it to 0.
     */
    private int offset=0;
    private int  type;//商品分类
    private Context context;
    private StoreContract.IStoreView view;
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;
    public StorePresenter (Context context,StoreContract.IStoreView view){
        this.context=context;
        this.view=view;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void getStoreData() {
        HttpMethods.getInstance().getStoreGoods(offset,type,new ProgressSubscriber(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object object) {
                        handleList((NewStoreNode) object);
                    }
                    public void handleList( NewStoreNode node){
                        // A null node, a missing list and an empty list all count as the end of
                        // the data.
                        if (node == null||node.result.getList() == null || node.result.getList().size() == 0) {
                            view.loadMoreEnd();
                        } else {
                            view.updateAdapterData(node.result.getList());
                        }
                    }
                }));
    }

    @Override
    public void showCatsAlphaAnimation(View view) {
        if (showAnimator == null) {
            // Built once and bound to the view from the first call; later calls animate that same
            // view.
            showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            showAnimator.setDuration(300);
            // The 300 ms start delay applies only to fading in.
            showAnimator.setStartDelay(300);
        }
        if (dismissAnimator != null && dismissAnimator.isStarted()) {
            // end() jumps a running fade-out to alpha 0, so the fade-in starts from there instead
            // of running at the same time.
            dismissAnimator.end();
        }

        // A fade-in already running is left alone rather than restarted.
        if (showAnimator.isStarted()) {
            return;
        }
        showAnimator.start();
    }

    @Override
    public void dismissCatsAlphaAnimation(View view) {
        if (dismissAnimator == null) {
            dismissAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            dismissAnimator.setDuration(300);
        }
        if (showAnimator != null && showAnimator.isStarted()) {
            // Ends a running fade-in at full opacity before the fade-out starts.
            showAnimator.end();
        }

        if (dismissAnimator.isStarted()) {
            return;
        }

        dismissAnimator.start();
    }

    @Override
    public void getBannerData(int type) {
        // this.type is the store category, and the argument is a second type code sent with the
        // banner request.
        HttpMethods.getInstance().getStoreNanner(this.type, type,new ProgressSubscriber(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object object) {
                        handleBanner((NewStoreBannerNode) object);
                    }

                    public void handleBanner(NewStoreBannerNode node){
                        if (node == null) return;
                        view.updateBannerData(node.result.banner,node.result.getSCVlue(),node.result);
                        view.getListData();
                    }
                }));
    }
    public void setIsFresh(boolean isFresh){
        // Passing false leaves offset as it is.
        if (isFresh){
            offset=0;
        }
    }
}
