/*
 * Asks a PowerGroupListener for the group name of adapter positions. getItemOffsets reserves
 * groupHeight pixels above every item that starts a group. onDrawOver paints a header into that
 * space for visible group starts, and a pinned header for whichever child is first on screen.
 * Instances are made only through Builder, which sets height and background on the single
 * decoration it returns.
 */
package com.alvovik.account.view.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Draws a group header above the first item of each group, and keeps the header of the group
 * at the top of the list pinned there until the next group's header pushes it up.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    private int groupHeight;
    private final Paint backgroundPaint = new Paint();

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        this.listener = listener;
    }

    /**
     * An item starts a group when it has a name and is either position 0 or named differently from
     * the item before; TextUtils.equals also treats two nulls as equal.
     */
    private boolean isFirstInGroup(int position) {
        String name = listener.getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, listener.getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children that report NO_POSITION, such as views being removed, get no space.
        outRect.top = position != RecyclerView.NO_POSITION && isFirstInGroup(position) ? groupHeight : 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Items without a group get no header, whether pinned or inline.
            if (position == RecyclerView.NO_POSITION || listener.getGroupName(position) == null) {
                continue;
            }
            int bottom;
            if (i == 0) {
                // The pinned header stays at the top, pushed up by the last item of its group.
                bottom = Math.max(groupHeight, child.getTop());
                // If the next item is in another group, this child is the last of its group, and
                // once its bottom rises above the header's bottom the header is lifted with it.
                // With groupHeight 40 and that bottom at 25, the header is drawn from -15 to 25.
                String next = listener.getGroupName(position + 1);
                if (!TextUtils.equals(listener.getGroupName(position), next) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                // Below the first child, headers are drawn only in the gap that getItemOffsets
                // left above each group start.
                bottom = child.getTop();
            } else {
                continue;
            }
            drawHeader(c, listener.getGroupView(position), left, bottom - groupHeight, right, bottom);
        }
    }

    private void drawHeader(Canvas c, View header, int left, int top, int right, int bottom) {
        // The band is filled first, so it is covered even when the listener gives no header view.
        c.drawRect(left, top, right, bottom, backgroundPaint);
        if (header == null) {
            return;
        }
        // The header view has no parent laying it out, so it is measured and laid out at exactly
        // the band's size before each draw. It is then drawn shifted to the band's corner, and
        // restore undoes the shift.
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            // Builder writes directly into the one decoration, so a setter called after build
            // still changes the instance that was returned.
            decoration.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.backgroundPaint.setColor(color);
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
