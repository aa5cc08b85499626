/*
 * Receives item clicks as a view id and an adapter position.
 */
package com.alvovik.account.widget.ld;

public interface RvListener {
    void onItemClick(int viewId, int position);
}
