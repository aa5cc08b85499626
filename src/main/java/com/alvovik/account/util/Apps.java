package com.alvovik.account.util;

import android.view.View;

public class Apps {

    /**
     * For a page drawn under a translucent status bar with no action bar: pads the top of view by
     * the status bar height, so its content starts below the bar.
     */
    public static void applyInsetsNoActionBar(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtils.getStatusHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
