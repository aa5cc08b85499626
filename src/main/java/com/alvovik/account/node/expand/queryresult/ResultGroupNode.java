/*
 * Holds one year-and-month group of query results: income and expense totals kept as strings, the
 * child bill rows, and an expanded flag that starts false. getChildItemList returns the childNodes
 * list itself, and toString prints every field, including every child.
 */
package com.alvovik.account.node.expand.queryresult;

import com.chad.library.adapter.base.entity.ExpandableListItem;

import java.util.List;

public class ResultGroupNode implements ExpandableListItem {

    public boolean mExpanded = false;

    public int year;
    public int month;
    public String in;
    public String out;
    public List<ResultChildNode> childNodes;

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

    @Override
    public String toString() {
        return "GroupNode{" +
                "mExpanded=" + mExpanded +
                ", year=" + year +
                ", month=" + month +
                ", in=" + in +
                ", out=" + out +
                ", childNodes=" + childNodes +
                '}';
    }
}
