/*
 * Callback that hands a clicked selector item's SelectNode to a listener.
 */
package com.alvovik.account.listener;

import com.alvovik.account.node.SelectNode;

public interface SelectorItemClick {
    void itemClick(SelectNode s);
}
