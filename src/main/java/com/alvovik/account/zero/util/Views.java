package com.alvovik.account.zero.util;

import android.view.View;

/**
 * View lookups (from the app's Views) plus visibility checks.
 */
public class Views extends com.alvovik.account.util.Views {

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isGone(View view) {
        return view.getVisibility() == View.GONE;
    }
}
