/*
 * Fixes RVAdapter's rows to one layout: every row, whatever its view type, is inflated from the
 * layout id given at construction. Binding, clicks and item count stay in RVAdapter.
 */
package com.alvovik.account.adapter.rvadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RVAdapter whose rows all use one layout.
 */
public abstract class BRAdapter<T> extends RVAdapter<T> {
    private final int layoutId;

    public BRAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's own size params apply, and attachToRoot is false
        // because RecyclerView adds the row itself.
        return new RvHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }
}
