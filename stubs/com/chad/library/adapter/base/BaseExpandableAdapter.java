// Stand-in for the expandable-list part of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.BaseExpandableAdapter):
// a RecyclerView adapter over groups (ExpandableListItem) whose children show under each expanded group; every row is an
// AbstractAdapterItem chosen by the item type the subclass names.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.ExpandableListItem;
import com.chad.library.adapter.base.listener.expand.AbstractAdapterItem;
import com.chad.library.adapter.base.listener.expand.AbstractExpandableAdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> data;
    private final List<Object> shown = new ArrayList<>();
    private final List<Object> itemTypes = new ArrayList<>();

    public BaseExpandableAdapter(List<?> data) {
        this.data = data;
        rebuild();
    }

    /** The row for one item type, as returned by getItemViewType(Object). */
    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    public abstract Object getItemViewType(Object item);

    public void updateData(List<?> data) {
        this.data = data;
        rebuild();
        notifyDataSetChanged();
    }

    public void expandAllParents() {
        if (data != null) {
            for (Object item : data) {
                if (item instanceof ExpandableListItem) {
                    ((ExpandableListItem) item).setExpanded(true);
                }
            }
        }
        rebuild();
        notifyDataSetChanged();
    }

    public void expandParent(int position) {
        ((ExpandableListItem) shown.get(position)).setExpanded(true);
        rebuild();
        notifyDataSetChanged();
    }

    public void collapseParent(int position) {
        ((ExpandableListItem) shown.get(position)).setExpanded(false);
        rebuild();
        notifyDataSetChanged();
    }

    private void rebuild() {
        shown.clear();
        if (data != null) {
            for (Object item : data) {
                addShown(item);
            }
        }
    }

    private void addShown(Object item) {
        shown.add(item);
        if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded()
                && ((ExpandableListItem) item).getChildItemList() != null) {
            for (Object child : ((ExpandableListItem) item).getChildItemList()) {
                addShown(child);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(shown.get(position));
        int index = itemTypes.indexOf(type);
        if (index < 0) {
            itemTypes.add(type);
            index = itemTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(itemTypes.get(viewType));
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setAdapter(this);
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(root);
        item.onSetViews();
        return new ItemHolder(root, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).item.onUpdateViews(shown.get(position), position);
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            this.item = item;
        }
    }
}
