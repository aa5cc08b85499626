/*
 * Keeps the selected index in currentItem and the part of a drag smaller than one item in
 * scrollOffset. onDraw places each text at its slot minus scrollOffset, so together they give the
 * wheel's visual position. Touch moves turn whole item heights of offset into index changes
 * through setCurrentItem, which notifies the change listeners, and settle animates whatever offset
 * remains back to 0. Items come from a NumericWheelAdapter unless a subclass overrides itemsCount
 * and itemText.
 */
package com.alvovik.account.view.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the current item sits in the middle between two lines, with neighbours
 * above and below. Dragging turns it; on release it settles on the nearest item. A cyclic wheel
 * runs on from its last item to its first.
 */
public class WheelView extends View {
    /**
     * Number of slots shown at once; the item height is the view height divided by this.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    /** Drag distance in pixels not yet turned into whole items. */
    private float scrollOffset;
    private float lastY;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        refresh(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item (wrapped round on a cyclic wheel, else clamped) and tells the listeners
     * when it changed; with animated the wheel turns there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // The double modulo also wraps negative indexes: with 12 items, -1 gives (-1 % 12 + 12) %
        // 12 = 11. A non-cyclic wheel clamps to 0..count-1 instead.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        if (animated) {
            // The offset is set to the distance between the old and new items, so the old item
            // first stays in the middle and settle turns the wheel to the new one. Moving from 2
            // to 5 with 40 px items starts the offset at -120.
            scrollOffset = (old - index) * itemHeight();
            settle();
        }
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Redraws after the adapter's items changed, keeping the given item (clamped to the items).
     */
    public void refresh(int index) {
        int count = itemsCount();
        // An empty list resets the index to 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    protected int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected String itemText(int index) {
        return adapter.getItem(index);
    }

    /**
     * Called with 1 when a drag starts and 0 when the wheel has settled.
     */
    protected void onScrollStateChanged(int scrollState) {
    }

    private float itemHeight() {
        // Before layout the height is 0, so it falls back to twice the text size, the same slot
        // height that onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five slots of twice the text size: 18 dp text at density 2 is 36 px, giving 360
        // px.
        int height = (int) (textPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                // Stops parent views from taking over the gesture while the wheel is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                onScrollStateChanged(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset grow, which moves toward later items.
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                // Whole item heights in the offset, truncated toward zero: with 40 px items an
                // offset of 95 gives 2 steps and leaves 15.
                int steps = (int) (scrollOffset / itemHeight());
                if (steps != 0) {
                    int before = currentItem;
                    setCurrentItem(currentItem + steps);
                    int moved = currentItem - before;
                    // At the ends of a non-cyclic wheel the drag does not carry on.
                    scrollOffset = moved == 0 && !cyclic ? 0 : scrollOffset - steps * itemHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, more than half an item of offset moves one more item that way, and
                // settle animates the small remainder to 0. An offset of 25 with 40 px items steps
                // once and leaves -15.
                if (Math.abs(scrollOffset) > itemHeight() / 2) {
                    int step = scrollOffset > 0 ? 1 : -1;
                    scrollOffset -= step * itemHeight();
                    setCurrentItem(currentItem + step);
                }
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(scrollOffset, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, for example by a new
                // touch, so 0 is reported then too.
                onScrollStateChanged(0);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // The two selection lines are one item height apart around the centre and are drawn even
        // with no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        // Subtracting half of ascent plus descent centres each text vertically on its slot's y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        // With 5 visible, half is 3, so one extra item on each side is drawn while it scrolls in
        // at the edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            // Alpha falls with distance from the centre: 255 in the middle, and (int)(255*0.3) =
            // 76 at the edge or beyond.
            float distance = Math.min(1, Math.abs(y - centerY) / (getHeight() / 2f));
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(itemText(index), getWidth() / 2f, y - textOffset, textPaint);
        }
    }
}
