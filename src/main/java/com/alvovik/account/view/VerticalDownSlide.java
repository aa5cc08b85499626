/*
 * A ViewGroup that lets the user pull its first child down and springs it back to the top on
 * release, using a ViewDragHelper. A drag is intercepted only when the helper wants it, the
 * gesture detector has seen a mostly vertical scroll, and the list with id recyclerView shows its
 * first item. A missing list, or one without a LinearLayoutManager, counts as being at the top.
 * The child moves at half the finger's speed, never above 0, and each position and the release are
 * reported to an OnPushDownListener.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class VerticalDownSlide extends ViewGroup {

    /**
     * A velocity in pixels per second, compared with the release velocity in onViewReleased.
     */
    private static final int FLING_VELOCITY_LIMIT = 6000;
    private int slideThreshold = 60;
    private View contentView;
    private int contentHeight;
    private ViewDragHelper dragHelper;
    private SwipeMenuRecyclerView recyclerView;
    private DragCallback dragCallback;
    private GestureDetectorCompat gestureDetector;

    public VerticalDownSlide(Context context) {
        this(context, null);

    }

    public VerticalDownSlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDownSlide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slideThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, slideThreshold, getResources().getDisplayMetrics());
        dragCallback = new DragCallback();
        // A sensitivity of 10 shrinks the helper's touch slop to one tenth of the default, so
        // drags are detected early.
        dragHelper = ViewDragHelper.create(this, 10f, dragCallback);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);

        gestureDetector = new GestureDetectorCompat(getContext(), new ScrollDirectionListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, when the children exist. It stays null if no child has this
        // id.
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
    }


    public void setOnPushDownListener(OnPushDownListener listener) {
        dragCallback.setListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this group's own specs, then the default View measuring sizes
        // the group from the same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first child is cached on the first layout and treated as the draggable content from
        // then on.
        if (contentView == null) {
            contentView = getChildAt(0);
        }

        // At the top, the content fills the group. While it is pulled down it keeps its current
        // bounds, so a relayout mid-drag doesn't snap it back.
        if (contentView.getTop() == 0) {
            contentHeight = contentView.getMeasuredHeight();
            contentView.layout(0, 0, r - l, b - t);
        } else {
            contentView.layout(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Intercepts only vertical drags that start while the list is at its first item.
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On up or cancel, any capture is dropped and the event passes to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        int firstVisiblePosition = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
        }
        // The detector is fed every event, including the down, so that it can report a later
        // scroll.
        boolean juugerResult = gestureDetector.onTouchEvent(ev);


        boolean result = false;
        try {
            result = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three conditions must hold for this group to take the gesture from the list.
        return (result && juugerResult && firstVisiblePosition == 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            dragHelper.processTouchEvent(e);
        } catch (Exception ef) {
        }
        // Returning true keeps the rest of the gesture coming here once it is intercepted.
        return true;
    }

    /**
     * Keeps the settle animation running
     */

    @Override
    public void computeScroll() {
        // Each call moves the settling view one step. Invalidating schedules the next step until
        // the slide ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    public interface OnPushDownListener {
        public void downPosition(int top);

        public void downReleased();

    }

    /**
     * ViewDragHelper callback class
     */

    private class DragCallback extends ViewDragHelper.Callback {

        OnPushDownListener pushDownListener;

        public DragCallback() {

        }

        public void setListener(OnPushDownListener l) {
            pushDownListener = l;
        }

        @Override
        public boolean tryCaptureView(final View child, int pointerId) {
            // Any child may be captured.
            return true;
        }

        @Override
        public void onViewPositionChanged(
                View changedView, int left, int top, int dx, int dy) {
            ViewCompat.postInvalidateOnAnimation(VerticalDownSlide.this);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero vertical range is needed for the helper to treat vertical movement as a
            // drag.
            return child.getHeight();
        }


        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            if (releasedChild == contentView && !(yvel < -FLING_VELOCITY_LIMIT)) {
                releasedChild.getTop();
            }

            // Always slides back to the top-left, and only schedules frames when the view is not
            // already there.
            if (dragHelper.smoothSlideViewTo(releasedChild, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(VerticalDownSlide.this);
            }
            if (pushDownListener != null) {
                pushDownListener.downReleased();
            }
        }


        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The proposed top is replaced by half the finger movement: an 80 px move shifts the
            // child 40 px, and a 3 px move, by integer division, only 1 px.
            top = child.getTop() + dy / 2;
            if (top < 0)
                top = 0;
            if (pushDownListener != null) {
                pushDownListener.downPosition(top);
            }


            return top;
        }

    }


    private class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll counts as vertical when its y distance is larger, so distances (4, 10)
            // return true. onScroll only fires after the touch slop is passed.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

}
