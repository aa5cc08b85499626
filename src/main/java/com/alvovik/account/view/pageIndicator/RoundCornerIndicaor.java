/*
 * Draws one mark per ViewPager page. setViewPager attaches a page-change listener that stores the
 * selected page in current and redraws. onDraw reads the adapter's page count on every draw, so
 * added or removed pages show on the next redraw. setCurrentItem moves the indicator and also the
 * pager it follows. Mark sizes are set in dp in the constructor and converted to pixels once
 * there.
 */
package com.alvovik.account.view.pageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of rounded marks centred in the view, one per page of a ViewPager; the current page's mark
 * is drawn wider and in the select colour.
 */
public class RoundCornerIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    protected float itemWidth;
    protected float selectedWidth;
    protected float itemHeight;
    protected float gap;
    private int normalColor = Color.parseColor("#D8D8D8");
    private int selectColor = Color.parseColor("#FF7F9B");
    private ViewPager viewPager;
    private int current;

    /**
     * One listener instance, so setViewPager can remove exactly the listener it added to an
     * earlier pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // dp converted to pixels: at density 2 a plain mark is 12 px wide, the selected one 24 px,
        // both 6 px high, with 8 px between marks.
        itemWidth = 6 * density;
        selectedWidth = 12 * density;
        itemHeight = 3 * density;
        gap = 4 * density;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    /**
     * Follows this pager from now on (and no longer any earlier one), starting at its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        current = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        current = item;
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the mark height plus vertical padding; width is simply whatever the parent
        // allows, or the suggested minimum.
        int height = (int) (itemHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No pager or no adapter counts as zero pages, and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Row width is count-1 plain marks, each with its gap, plus one selected mark that has no
        // trailing gap. At density 1 with 3 pages this is 2*(6+4)+12 = 32, so a 100 px wide view
        // starts the row at 34.
        float total = (count - 1) * (itemWidth + gap) + selectedWidth;
        float left = (getWidth() - total) / 2;
        float top = (getHeight() - itemHeight) / 2;
        // A radius of half the height makes both ends fully round.
        float radius = itemHeight / 2;
        for (int i = 0; i < count; i++) {
            float width = i == current ? selectedWidth : itemWidth;
            rect.set(left, top, left + width, top + itemHeight);
            paint.setColor(i == current ? selectColor : normalColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            left += width + gap;
        }
    }
}
