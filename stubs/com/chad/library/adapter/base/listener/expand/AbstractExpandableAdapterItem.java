// Stand-in for the expandable-list part of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener.expand.AbstractExpandableAdapterItem):
// a group row of a BaseExpandableAdapter that can expand or collapse the group it shows.
package com.chad.library.adapter.base.listener.expand;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.chad.library.adapter.base.entity.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {

    private BaseExpandableAdapter adapter;
    private ExpandableListItem expandableListItem;
    private int position;

    public void setAdapter(BaseExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    public ExpandableListItem getExpandableListItem() {
        return expandableListItem;
    }

    /** Told when the group this row shows is expanded or collapsed by the row. */
    public abstract void onExpansionToggled(boolean expanded);

    public void doExpandOrUnexpand() {
        if (expandableListItem == null || adapter == null) {
            return;
        }
        if (expandableListItem.isExpanded()) {
            adapter.collapseParent(position);
        } else {
            adapter.expandParent(position);
        }
        onExpansionToggled(expandableListItem.isExpanded());
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        this.position = position;
        expandableListItem = (ExpandableListItem) model;
    }
}
