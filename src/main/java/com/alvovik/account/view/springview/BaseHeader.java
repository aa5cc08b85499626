package com.alvovik.account.view.springview;

import android.view.View;

/**
 * Header for SpringView: by default a pull of the header's own height starts a refresh, the
 * pull is unbounded, and the header stays fully shown while refreshing.
 */
public abstract class BaseHeader implements SpringView.DragHander {

    @Override
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public int getDragMaxHeight(View rootView) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }
}
