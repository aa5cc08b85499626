// Stand-in for the expandable-list part of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity.ExpandableListItem):
// a group whose child items show under it in a BaseExpandableAdapter while it is expanded.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface ExpandableListItem {
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
