/*
 * Model for one day of a wallet's bills. It holds the integer date, the bill list and string
 * inflow and outflow totals, and exposes the list and an expansion flag through
 * ExpandableListItem.
 */
package com.alvovik.account.node.expand.walletaccount;

import com.chad.library.adapter.base.entity.ExpandableListItem;
import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class WalletAccountGroupNode implements ExpandableListItem {
    /**
     * Groups start collapsed until the adapter calls setExpanded.
     */
    public boolean mExpanded = false;

    public int date;
    public List<AccountBookNode> childNodes;
    public String in = "0";
    public String out = "0";

    @Override
    public List<?> getChildItemList() {
        // Returns the public list as assigned, which is null if it was never set.
        return childNodes;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }
}
