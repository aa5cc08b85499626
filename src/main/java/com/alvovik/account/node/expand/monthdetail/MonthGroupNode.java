/*
 * Holds one month-detail group: its date, money type, total as a string and the bills listed under
 * it, plus an expanded flag that starts false. getChildItemList returns the childNodes list
 * itself, so it is null until assigned.
 */
package com.alvovik.account.node.expand.monthdetail;

import com.chad.library.adapter.base.entity.ExpandableListItem;
import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class MonthGroupNode implements ExpandableListItem {
    public boolean mExpanded = false;
    public List<AccountBookNode> childNodes;
    public int date;
    public int money_type;
    public String total;

    @Override
    public List<?> getChildItemList() {
        return childNodes;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }
}
