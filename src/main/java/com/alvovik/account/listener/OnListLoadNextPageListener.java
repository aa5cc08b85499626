/*
 * Defines one callback, onLoadNextPage, which receives a View.
 */
package com.alvovik.account.listener;

import android.view.View;

public interface OnListLoadNextPageListener {

    public void onLoadNextPage(View view);

}
