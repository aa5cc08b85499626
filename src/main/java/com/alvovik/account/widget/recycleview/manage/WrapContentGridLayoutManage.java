package com.alvovik.account.widget.recycleview.manage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that, like WrapContentLinLayoutManage, skips a layout pass that throws
 * IndexOutOfBoundsException because the data changed without a notify call.
 */
public class WrapContentGridLayoutManage extends GridLayoutManager {

    public WrapContentGridLayoutManage(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentGridLayout", "layout skipped", e);
        }
    }
}
