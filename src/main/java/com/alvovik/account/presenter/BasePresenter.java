/*
 * Holds a context and a view of type T, both set once by the constructor.
 */
package com.alvovik.account.presenter;

import android.content.Context;

public class BasePresenter<T> {
    private T view;
    private Context context;
    public BasePresenter(Context context,T view) {
        this.context=context;
        this.view=view;
    }
}
