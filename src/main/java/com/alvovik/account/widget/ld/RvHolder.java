/*
 * ViewHolder base that binds typed data and forwards clicks on the whole row to the RvListener.
 */
package com.alvovik.account.widget.ld;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RvHolder<T> extends RecyclerView.ViewHolder {
    protected RvListener mListener;

    public abstract void bindHolder(T data, int position);

    public RvHolder(View view, final int type, RvListener listener) {
        super(view);
        mListener = listener;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the clicked view's id and the current adapter position. The position can
                // be RecyclerView.NO_POSITION while a removal is pending.
                mListener.onItemClick(arg0.getId(), getAdapterPosition());
            }
        });
    }
}
