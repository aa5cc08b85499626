/*
 * Store presenter that keeps the Activity and view passed to its constructor. getStoreData answers
 * with a fixed string through the view's updateUI, so the view must be set before that call.
 */
package com.alvovik.account.presenter.contract;

import android.app.Activity;

public class BeanStorePresent implements BeansStoreContract.IStoreConstra{
    private  BeansStoreContract.IStoreView storeView;
    private Activity activity;

    public BeanStorePresent( Activity activity,BeansStoreContract.IStoreView storeView) {
        this.activity = activity;
        this.storeView =storeView;
    }
    @Override
    public void getOrderList(String state) {

    }

    @Override
    public void getStoreData() {
        storeView.updateUI("ssss");
    }

}
