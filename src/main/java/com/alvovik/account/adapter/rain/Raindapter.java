package com.alvovik.account.adapter.rain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Binds each item of the list it was given (the same instance, so changes to it show after
 * notifyDataSetChanged) into a row of one layout; subclasses fill the row in convert.
 */
public abstract class Raindapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    private int layoutId;
    private List<T> datas;

    public Raindapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);
}
