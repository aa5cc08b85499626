/*
 * Hosts a draggable LabelView (id labelView) in a FrameLayout and converts between its pixel
 * position and fractions of the container. A ViewDragHelper receives touches through
 * onInterceptTouchEvent and onTouchEvent, and moves the label only while draggable is true,
 * keeping it inside the container. The first layout after setLabelNode or a size change computes
 * the position from the LabelNode, or centres the label when there is no node. Otherwise the label
 * stays where dragging left it, and getXYPercent reads that position back as fractions.
 */
package com.alvovik.account.view.wonderful;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alvovik.account.R;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.util.ArithUtil;

public class LabelOverLayout extends FrameLayout {
    private LabelView labelView;
    private LabelNode labelNode;
    private ViewDragHelper dragHelper;
    private boolean pendingLayout = true;
    private boolean draggable = true;


    public LabelOverLayout(Context context) {
        this(context,null);
    }

    public LabelOverLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelOverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabelNode(LabelNode labelNode) {
        this.labelNode = labelNode;
        this.pendingLayout = true;
    }
    /**
     * Same as the one-argument version, but also sets whether tryCaptureView lets the label be
     * dragged; the one-argument version keeps whatever draggable value was set before.
     */
    public void setLabelNode(LabelNode labelNode,boolean draggable) {
        this.labelNode = labelNode;
        this.draggable=draggable;
        this.pendingLayout = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = (LabelView) findViewById(R.id.labelView);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return draggable;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the child's left edge within 0..(width - child width), so it cannot be
                // dragged past either side; the vertical clamp below does the same for top.
                if (left > getWidth() - child.getMeasuredWidth()) {
                    left = getWidth() - child.getMeasuredWidth();
                } else if (left < 0) {
                    left = 0;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (top > getHeight() - child.getMeasuredHeight()) {
                    top = getHeight() - child.getMeasuredHeight();
                } else if (top < 0) {
                    top = 0;
                }
                return top;
            }

            // A positive range lets ViewDragHelper start a drag even when the touched child
            // consumes touches itself, as LabelView's touch listener does.
            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper also
        // sees the moves that follow ACTION_DOWN.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int l, t;

        if (pendingLayout && labelView.getMeasuredWidth() != 0) {

            if (labelNode == null) {
                l = (getWidth() - labelView.getMeasuredWidth()) / 2;
                t = (getHeight() - labelView.getMeasuredHeight()) / 2;
            } else {
                l = (int) (getWidth() * labelNode.getLabelX());
                t = (int) (getHeight() * labelNode.getLabelY());
            }
            // The 10px edge margin is applied only when placing from the node; a dragged position
            // is kept exactly as the helper clamped it.
            if (l + labelView.getMeasuredWidth() + 10 > getWidth()) {
                l = getWidth() - labelView.getMeasuredWidth() - 10;
            }

            if (t + labelView.getMeasuredHeight() + 10 > getHeight()) {
                t = getHeight() - labelView.getMeasuredHeight() - 10;
            }
            pendingLayout = false;
        } else {
            l = labelView.getLeft();
            t = labelView.getTop();
        }


        labelView.layout(l, t, l + labelView.getMeasuredWidth(), t + labelView.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes the next onLayout recompute the position from the node, so a fraction-based label
        // follows the new container size.
        pendingLayout = true;
    }

    /**
     * Writes x/width and y/height, divided by ArithUtil.div with a scale of 4, into xyPercent[0]
     * and xyPercent[1], so the array needs at least two slots. Example: x=270 in a 1080px
     * container gives 0.25, the same fraction form that onLayout multiplies back by the width.
     */
    public void getXYPercent(double[] xyPercent) {
        float x = labelView.getX();
        float y = labelView.getY();
        float width = getWidth();
        float height = getHeight();
        xyPercent[0] = Double.valueOf(ArithUtil.div(x + "", width + "", 4));
        xyPercent[1] = Double.valueOf(ArithUtil.div(y + "", height + "", 4));
    }
}
