/*
 * Callback that gives a view a result of type V together with its request code.
 */
package com.alvovik.account.widget.ld;

public interface ViewCallBack<V> {
    void refreshView(int request_code, V result);
}
