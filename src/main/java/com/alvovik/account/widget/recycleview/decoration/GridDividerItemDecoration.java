/*
 * getItemOffsets reserves size pixels on the right and bottom of each cell, and onDraw paints
 * those same strips beneath the children.
 */
package com.alvovik.account.widget.recycleview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers of the given size (px) and colour to the right of and below every grid cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context, int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets these offsets, including the last column and the last row, so the grid
        // also ends with a divider on its right and bottom edges.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs size pixels below the cell, so it also fills the corner where
            // two dividers meet. With size 2, a 100x100 cell at (0,0) paints x 100..102, y 0..102.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // The bottom strip spans only the cell's width, because the right strip already covers
            // the corner.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
