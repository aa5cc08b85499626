package com.alvovik.account.widget.recycleview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of 10dp to the right of each item of a horizontal list, except the last of the count given
 * at construction.
 */
public class HorientDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public HorientDividerItemDecoration(Context context, int count) {
        this.space = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, position == count - 1 ? 0 : space, 0);
    }
}
