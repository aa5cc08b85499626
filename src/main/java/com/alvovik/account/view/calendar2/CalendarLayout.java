/*
 * After inflation this layout finds its month and week children, hides the week view, and wires
 * each view's picked-week listener to set the same day on the other view. That way, swapping which
 * one is shown keeps the picked day. onInterceptTouchEvent compares each move with the down point,
 * swaps the visibility of the two views once a clearly vertical drag passes the slop, and claims
 * the gesture. toYmd acts on the month view only.
 */
package com.alvovik.account.view.calendar2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.alvovik.account.util.CalendarUtil;

import java.util.Calendar;

/**
 * Holds the month view, the week view and the list below them. Dragging up folds the month into
 * the week row of the picked day; dragging down, with the list at its top, unfolds it. The two
 * views follow each other's picked day.
 */
public class CalendarLayout extends LinearLayout {
    private CalendarMonthView monthView;
    private CalendarWeekView weekView;
    /**
     * The minimum vertical movement in pixels before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * The down point, recorded at ACTION_DOWN and compared against every later ACTION_MOVE.
     */
    private float downX, downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects one CalendarMonthView and one CalendarWeekView among the children, otherwise the
        // calls below throw on null. If there are several of a type, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarMonthView) monthView = (CalendarMonthView) child;
            if (child instanceof CalendarWeekView) weekView = (CalendarWeekView) child;
        }
        // The layout starts unfolded, with the month grid shown.
        weekView.setVisibility(GONE);
        monthView.setOnDatePickedWeekListener(new OnDatePickedWeekListener() {
            @Override
            public void onDatePickedWeek(Calendar date) {
                // The day picked in the month grid is passed to the week row, so the row matches
                // it when the month is folded.
                weekView.setDateForMonth(CalendarUtil.getDate(date));
            }
        });
        weekView.setOnDatePickedWeekListener(new OnDatePickedWeekListener() {
            @Override
            public void onDatePickedWeek(Calendar date) {
                monthView.setDateForWeek(CalendarUtil.getDate(date));
            }
        });
    }

    /**
     * Shows and picks today.
     */
    public void toCurrentDate() {
        toYmd(CalendarUtil.getCurrentDate());
    }

    /**
     * Shows and picks the day ymd (yyyyMMdd).
     */
    public void toYmd(int ymd) {
        monthView.setDate(ymd);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Moves within the slop, or more horizontal than vertical, are left to the
                // children. For example, dy 30 with dx 40 is not taken, so sideways swipes still
                // reach the pagers.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - downX)) break;
                // The month view counts as folded whenever it is not VISIBLE.
                boolean folded = monthView.getVisibility() != VISIBLE;
                // A negative dy is an upward drag.
                if (dy < 0 && !folded) {
                    monthView.setVisibility(GONE);
                    weekView.setVisibility(VISIBLE);
                    return true;
                }
                // Unfolding waits until the list under the finger is at its top, so scrolling the
                // list back up is not taken over.
                if (dy > 0 && folded && !canChildScrollUp(event)) {
                    weekView.setVisibility(GONE);
                    monthView.setVisibility(VISIBLE);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The event's y is in this layout's coordinates, the same space as the children's top and
     * bottom. canScrollVertically(-1) is true while the child can still scroll towards its start.
     */
    private boolean canChildScrollUp(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && event.getY() >= child.getTop()
                    && event.getY() < child.getBottom() && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
