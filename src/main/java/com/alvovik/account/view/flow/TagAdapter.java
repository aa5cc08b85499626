/*
 * Holds the item list and the set of selected positions. After TagFlowLayout.setAdapter attaches
 * the layout, setSelectedList immediately redraws the selection through showSelection. Subclasses
 * create each tag's view in getView.
 */
package com.alvovik.account.view.flow;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a TagFlowLayout one view per item, and which items are selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    /**
     * Positions are not checked against getCount. Out-of-range positions are kept, but no tag view
     * matches them.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    private TagFlowLayout tagFlowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        // A null list counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setSelectedList(int... positions) {
        Set<Integer> set = new HashSet<>();
        for (int position : positions) {
            set.add(position);
        }
        // Repeated positions collapse into one entry of the set.
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> positions) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        if (tagFlowLayout != null) {
            tagFlowLayout.showSelection();
        }
    }

    /**
     * Returns the live set, not a copy.
     */
    Set<Integer> getSelectedList() {
        return selectedPositions;
    }

    void attach(TagFlowLayout tagFlowLayout) {
        this.tagFlowLayout = tagFlowLayout;
    }
}
