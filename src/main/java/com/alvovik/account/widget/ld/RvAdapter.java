/*
 * Generic RecyclerView adapter base. It inflates the layout a subclass chooses for each view type.
 * It then lets the subclass build the holder and binds each list element to it by position. The
 * list is held by reference, so getItemCount reflects its current size.
 */
package com.alvovik.account.widget.ld;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    protected Context mContext;
    protected List<T> list;
    private RecyclerView recyclerView;
    protected RvListener listener;
    protected LayoutInflater mInflater;

    public RvAdapter(Context context, List<T> data, RvListener listener) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = data;
        this.listener = listener;
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        // Inflating against the parent without attaching gives the view the parent's layout
        // params. RecyclerView adds the view itself.
        View view = mInflater.inflate(getLayoutId(arg1), arg0, false);
        return getHolder(view, arg1);
    }

    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bindHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract RvHolder getHolder(View view, int viewType);

    protected abstract int getLayoutId(int viewType);

    @Override
    public int getItemViewType(int position) {
        // By default every row is type 0. Subclasses with several layouts override this.
        return 0;
    }
}
