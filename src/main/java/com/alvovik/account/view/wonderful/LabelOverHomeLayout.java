/*
 * Positions the single LabelView child (id labelView) inside a FrameLayout that has no drag
 * support, and turns off the label's own tap handling once it is inflated. After setLabelNode, the
 * next layout pass that finds the label measured places it either centred or at the node's
 * fractional X/Y of the container. Later passes keep the label where it already is. Every pass
 * then pulls it back from the right and bottom edges so that a 10px margin remains.
 */
package com.alvovik.account.view.wonderful;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alvovik.account.R;
import com.alvovik.account.node.LabelNode;

public class LabelOverHomeLayout extends FrameLayout {
    private LabelView labelView;
    private LabelNode labelNode;
    private boolean pendingLayout = true;


    public LabelOverHomeLayout(Context context) {
        this(context,null);
    }

    public LabelOverHomeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelOverHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabelNode(LabelNode labelNode) {
        this.labelNode = labelNode;
        this.pendingLayout = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = (LabelView) findViewById(R.id.labelView);
        // Gestures were already registered in LabelView's constructor; with this flag false, its
        // tap handler returns at once and setBookNode skips the fade-in.
        labelView.setHandle(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int l, t;

        // A zero measured width means the child has not been measured yet, so placement from the
        // node waits and pendingLayout stays true until a later pass.
        if (pendingLayout && labelView.getMeasuredWidth() != 0) {

            if (labelNode == null) {
                l = (getWidth() - labelView.getMeasuredWidth()) / 2;
                t = (getHeight() - labelView.getMeasuredHeight()) / 2;
            } else {
                l = (int) (getWidth() * labelNode.getLabelX());
                t = (int) (getHeight() * labelNode.getLabelY());
            }
            pendingLayout = false;
        } else {
            l = labelView.getLeft();
            t = labelView.getTop();
        }
        // Example: a 1080px-wide container, a 400px label and labelX 0.9 give l=972; 972+400+10
        // exceeds 1080, so l becomes 670.
        if (l + labelView.getMeasuredWidth() + 10 > getWidth()) {
            l = getWidth() - labelView.getMeasuredWidth() - 10;
        }

        if (t + labelView.getMeasuredHeight() + 10 > getHeight()) {
            t = getHeight() - labelView.getMeasuredHeight() - 10;
        }

        labelView.layout(l, t, l + labelView.getMeasuredWidth(), t + labelView.getMeasuredHeight());
    }
}
