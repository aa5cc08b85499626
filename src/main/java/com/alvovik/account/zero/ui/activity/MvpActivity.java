/*
 * Builds the screen from two factory methods that subclasses supply, one for the view and one for
 * the presenter. It links each to the other before the fragment is shown, and clears the
 * presenter's view link when the activity is destroyed.
 */
package com.alvovik.account.zero.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alvovik.account.zero.contract.BaseContract;
import com.alvovik.account.zero.ui.fragment.MvpFragment;

/**
 * Shows the fragment from mvpView and binds it to the presenter from mvpPresenter, each to the other.
 */
public abstract class MvpActivity<V extends MvpFragment<? super P>, P extends BaseContract.BaseIPresenter<? super V>>
        extends BaseActivity<V> {

    protected P presenter;

    @NonNull
    public abstract V mvpView();

    @NonNull
    public abstract P mvpPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        V view = mvpView();
        presenter = mvpPresenter();
        // Both links are made before showFragment, so the fragment holds its presenter from the
        // moment it is shown.
        view.bindPresenter(presenter);
        presenter.bindView(view);
        showFragment(view);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy tears the screen down.
        presenter.unbindView();
        super.onDestroy();
    }
}
