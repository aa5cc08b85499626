package com.alvovik.account.widget.ld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvovik.account.util.DensityUtils;

import java.util.List;

/**
 * Keeps the title of the group at the top of the list pinned over it; the next group's title
 * pushes it up. When the group at the top changes, the listener hears check(group, false).
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    /** The group (tag) last reported or selected; shared so a click can set it first. */
    private static String currentTag = "0";
    private List<RightBean> list;
    private CheckListener checkListener;
    private final int titleHeight;
    private final int textLeft;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemHeaderDecoration(Context context, List<RightBean> list) {
        this.list = list;
        titleHeight = DensityUtils.dp2px(context, 40);
        textLeft = DensityUtils.dp2px(context, 12);
        backgroundPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(DensityUtils.sp2px(context, 14));
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setData(List<RightBean> list) {
        this.list = list;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first < 0 || first >= list.size()) {
            return;
        }
        RightBean top = list.get(first);
        // The next group's title, if on screen, pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > first && position < list.size() && list.get(position).isTitle()
                    && !top.getTag().equals(list.get(position).getTag())) {
                offset = Math.min(0, child.getTop() - titleHeight);
                break;
            }
        }
        canvas.drawRect(parent.getPaddingLeft(), offset, parent.getWidth() - parent.getPaddingRight(), offset + titleHeight, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(top.getTitleName(), parent.getPaddingLeft() + textLeft,
                offset + (titleHeight - metrics.ascent - metrics.descent) / 2, textPaint);
        if (!top.getTag().equals(currentTag)) {
            currentTag = top.getTag();
            if (checkListener != null) {
                checkListener.check(Integer.parseInt(currentTag), false);
            }
        }
    }
}
