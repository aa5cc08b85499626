/*
 * Tracks scroll state from touch events and reports it alongside raw scroll changes. A move sets
 * the touch state. Lifting or cancelling after a drag sets the fling state and starts a check that
 * repeats every 50 ms until the offset stops changing, then reports idle. Each scroll change goes
 * to the listener, followed by a top or bottom notice when an edge is reached.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Scroll view that reports scroll offsets, reaching the top or bottom, and its scroll state:
 * 0 idle, 1 dragged by touch, 2 flinging after the finger lifts.
 */
public class ATListenedScrollView extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    /** How long the offset must stay unchanged after a fling before the view counts as idle. */
    private static final int IDLE_CHECK_DELAY = 50;

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastCheckedY;

    /**
     * Compares the offset with the one seen 50 ms earlier; two equal readings in a row mean the
     * scroll has come to rest, otherwise it records the new offset and checks again.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (lastCheckedY == getScrollY()) {
                changeState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ATListenedScrollView(Context context) {
        super(context);
    }

    public ATListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels any idle check still pending from an earlier fling, so idle
                // can't be reported in the middle of the drag.
                removeCallbacks(idleCheck);
                changeState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift after a drag counts as a fling; a plain tap leaves the state
                // unchanged.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    changeState(SCROLL_STATE_FLING);
                    lastCheckedY = getScrollY();
                    postDelayed(idleCheck, IDLE_CHECK_DELAY);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        onScrollListener.onScrollChanged(l, t, oldl, oldt);
        // These notices fire on every scroll change made while at an edge, not just once. Bottom
        // is reached when the offset plus the view's height covers the child's height, e.g. child
        // 2000, view 800, offset 1200.
        if (t <= 0) {
            onScrollListener.onTopArraved();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            onScrollListener.onBottomArrived();
        }
    }

    /**
     * Notifies only on a real change, so the stream of move events reports the touch state once.
     */
    private void changeState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public abstract static class OnScrollListener {
        public abstract void onBottomArrived();

        public abstract void onScrollStateChanged(ATListenedScrollView view, int scrollState);

        public abstract void onScrollChanged(int l, int t, int oldl, int oldt);

        public abstract void onTopArraved();
    }
}
