/*
 * Model for one date group in the type-grouped list. It holds the integer date and that day's
 * bills, and exposes them and an expansion flag through ExpandableListItem for the expandable
 * adapter.
 */
package com.alvovik.account.node.expand.typeaccount;

import com.chad.library.adapter.base.entity.ExpandableListItem;
import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class TypeGroupNode implements ExpandableListItem {
    /**
     * Groups start collapsed until the adapter calls setExpanded.
     */
    public boolean mExpanded = false;

    public int date;
    public List<AccountBookNode> childNodes;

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

    @Override
    public String toString() {
        return "MonthGroupNode{" +
                "mExpanded=" + mExpanded +
                ", date=" + date +
                ", childNodes=" + childNodes +
                '}';
    }
}
