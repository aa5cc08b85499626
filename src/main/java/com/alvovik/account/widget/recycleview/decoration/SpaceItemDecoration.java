/*
 * Converts dp to pixels once, in the constructor. For each item it then picks a gap before and a
 * gap after. A horizontal LinearLayoutManager gets them on the left and right; any other manager
 * gets them on the top and bottom.
 */
package com.alvovik.account.widget.recycleview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space (in dp) between the items of a list, along its orientation, and an edge space (in dp)
 * before the first and after the last item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SPACE_DP = 10;
    private final int space;
    private final int edge;

    public SpaceItemDecoration(Context context) {
        this(context, DEFAULT_SPACE_DP);
    }

    public SpaceItemDecoration(Context context, int spaceDp) {
        this(context, spaceDp, 0);
    }

    public SpaceItemDecoration(Context context, int spaceDp, int edgeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        this.space = (int) (spaceDp * density + 0.5f);
        this.edge = (int) (edgeDp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean first = position == 0;
        // A single item is both first and last, so it gets edge on both sides. With 5 items,
        // position 4 gets after = edge. NO_POSITION (-1) is neither, so it gets 0 before and space
        // after.
        boolean last = position == state.getItemCount() - 1;
        int before = first ? edge : 0;
        int after = last ? edge : space;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a horizontal grid takes this branch.
        // Staggered grids fall to the vertical one.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
