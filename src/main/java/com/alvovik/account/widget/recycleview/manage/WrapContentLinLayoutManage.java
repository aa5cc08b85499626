package com.alvovik.account.widget.recycleview.manage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives a layout pass run while its adapter's data changed without a
 * notify call (RecyclerView then throws IndexOutOfBoundsException): the pass is logged and
 * skipped, and the next notify lays the list out again.
 */
public class WrapContentLinLayoutManage extends LinearLayoutManager {

    public WrapContentLinLayoutManage(Context context) {
        super(context);
    }

    public WrapContentLinLayoutManage(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinLayout", "layout skipped", e);
        }
    }
}
