/*
 * Callback delivering the range type, the tapped item position and the chosen node.
 */
package com.alvovik.account.view.timeinterval;

public interface TimeIntervalListener {
    void onValueSelect(int type,int item, TimeIntervalNode node);
}
