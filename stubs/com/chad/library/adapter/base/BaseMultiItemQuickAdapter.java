// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter): rows laid out
// per item type (MultiItemEntity), and AbstractExpandableItem rows that expand into their sub items.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return layouts.get(viewType);
    }

    /** Expands the item at this adapter position and, nested, all its expandable sub items. */
    public int expandAll(int position, boolean animate, boolean shouldNotify) {
        int index = position - getHeaderLayoutCount();
        T item = mData.get(index);
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        List<T> shown = new ArrayList<>();
        expandInto(mData.get(index), shown);
        mData.addAll(index + 1, shown);
        // animate is never read. With shouldNotify the rows are always announced as a change plus
        // a ranged insert, whereas the library calls notifyDataSetChanged when animate is false.
        if (shouldNotify) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, shown.size());
        }
        return shown.size();
    }

    @SuppressWarnings("unchecked")
    private void expandInto(T item, List<T> shown) {
        if (!(item instanceof AbstractExpandableItem)) {
            return;
        }
        AbstractExpandableItem<T> expandable = (AbstractExpandableItem<T>) item;
        expandable.setExpanded(true);
        if (expandable.getSubItems() == null) {
            return;
        }
        for (T sub : expandable.getSubItems()) {
            shown.add(sub);
            expandInto(sub, shown);
        }
    }

    /** Collapses the item at this adapter position, hiding every row nested under it. */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        int removed = collapseFrom(index);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, removed);
        return removed;
    }

    @SuppressWarnings("unchecked")
    private int collapseFrom(int index) {
        T item = mData.get(index);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem<T>) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem<T> expandable = (AbstractExpandableItem<T>) item;
        expandable.setExpanded(false);
        int removed = 0;
        if (expandable.getSubItems() != null) {
            for (int i = 0; i < expandable.getSubItems().size(); i++) {
                removed += collapseFrom(index + 1) + 1;
                mData.remove(index + 1);
            }
        }
        return removed;
    }
}
