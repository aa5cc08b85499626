package com.alvovik.account.zero.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.alvovik.account.zero.contract.BaseContract;

/**
 * Holds the bound view; the context is the view's (a fragment's or an activity's).
 */
public abstract class BasePresenter<V extends BaseContract.BaseIView> implements BaseContract.BaseIPresenter<V> {

    protected V view;

    @Override
    public void bindView(@NonNull V view) {
        this.view = view;
    }

    @Override
    public void unbindView() {
        view = null;
    }

    public Context getContext() {
        if (view instanceof Fragment) {
            return ((Fragment) view).getContext();
        }
        return view instanceof Context ? (Context) view : null;
    }

    /**
     * Stops what this presenter runs besides its network tasks; the base runs nothing else.
     */
    protected void stopAll() {
    }
}
