package com.alvovik.account.view.springview;

import android.view.View;

/**
 * Footer for SpringView: by default a pull of the footer's own height starts a load, the
 * pull is unbounded, and the footer stays fully shown while loading.
 */
public abstract class BaseFooter implements SpringView.DragHander {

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
