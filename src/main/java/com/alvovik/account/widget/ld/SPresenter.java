/*
 * Presenter base holding a view callback between attachView and detachView.
 */
package com.alvovik.account.widget.ld;

public abstract class SPresenter {
    protected ViewCallBack mViewCallBack;

    void attachView(ViewCallBack viewCallBack) {
        mViewCallBack = viewCallBack;
    }

    void detachView() {
        // Cleared on detach, so subclasses must null-check before calling back.
        mViewCallBack = null;
    }

    // 请求数据
    protected abstract void getData();
}
