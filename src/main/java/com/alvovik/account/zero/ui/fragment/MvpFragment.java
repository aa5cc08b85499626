package com.alvovik.account.zero.ui.fragment;

import android.support.annotation.NonNull;

import com.alvovik.account.zero.contract.BaseContract;

/**
 * A fragment that is the view of a presenter: start and stop run the presenter.
 */
public abstract class MvpFragment<P extends BaseContract.BaseIPresenter> extends BaseFragment implements BaseContract.BaseIView<P> {

    protected P presenter;

    @Override
    public void bindPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    public void start() {
        if (presenter != null) {
            presenter.start();
        }
    }

    public void stop() {
        if (presenter != null) {
            presenter.stop();
        }
    }
}
