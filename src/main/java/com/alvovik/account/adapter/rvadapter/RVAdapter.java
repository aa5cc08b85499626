/*
 * Base adapter that binds each list item into an RvHolder through the subclass's convert, and
 * reports row clicks and long clicks to one optional listener. The listener can be set or replaced
 * at any time, because the row handlers read it only when a click happens. Creating rows is left
 * to subclasses such as BRAdapter.
 */
package com.alvovik.account.adapter.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base RecyclerView adapter over a list, binding rows through RvHolder and reporting row clicks
 * and long clicks to one listener.
 */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public RVAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public void onBindViewHolder(final RvHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
        // Handlers are set again on every bind and read the holder's position at click time rather
        // than the bound one, so they stay right after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while the row is being removed or the data has
                // changed without a new layout, and such clicks are dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false, leaving the long click unconsumed, when there is no listener or
                // no position.
                if (onItemClickListener == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(RvHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks are abstract, so a listener must implement the long click even when it only
     * needs the click.
     */
    public abstract static class OnItemClickListener {
        public abstract void onItemClick(View view, int position);

        public abstract void onItemLongClick(View view, int position);
    }
}
