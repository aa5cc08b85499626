package com.alvovik.account.widget.recycleview.manage;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid whose own vertical scrolling can be switched off, e.g. inside a scroll view.
 */
public class ScrollGridLayoutManager extends StaggeredGridLayoutManager {
    private boolean scrollEnabled = true;

    public ScrollGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
