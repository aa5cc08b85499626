package com.alvovik.account.widget.ld;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the category panes: inflates getLayoutId, then runs initCustomView, initListener,
 * initPresenter (the presenter is attached to this view until the view is destroyed) and getData.
 */
public abstract class SFragment<P extends SPresenter, V> extends Fragment implements ViewCallBack<V>, View.OnClickListener {
    protected Context mContext;
    private P presenter;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initCustomView(rootView);
        initListener();
        presenter = initPresenter();
        presenter.attachView(this);
        getData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    /**
     * Page 1 shows the content; any other page hides it.
     */
    protected void showRightPage(int page) {
        rootView.setVisibility(page == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    protected abstract int getLayoutId();

    protected abstract void initCustomView(View view);

    protected abstract void initListener();

    protected abstract P initPresenter();

    protected abstract void getData();
}
