/*
 * Callback that reports a position and whether it is now checked.
 */
package com.alvovik.account.widget.ld;

public interface CheckListener {
    //选中
    void check(int position, boolean check);
}
