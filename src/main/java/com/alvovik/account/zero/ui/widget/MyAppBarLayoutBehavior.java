/*
 * AppBarLayout behavior whose dragging and nested scrolling can be switched off at run time
 * through one flag. The drag callback and both onStartNestedScroll overloads read the flag when a
 * gesture begins, so setEnabled affects the next drag or scroll. A nested scroll already accepted
 * keeps reaching onNestedScroll and onStopNestedScroll, which only log and delegate.
 */
package com.alvovik.account.zero.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.zero.util.Logger;

public class MyAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private static final String BEHAVIOR_TAG = MyAppBarLayoutBehavior.class.getSimpleName();

    /**
     * Defaults to true, so the behavior acts like the stock one until setEnabled(false).
     */
    private boolean enabled = true;

    public MyAppBarLayoutBehavior() {
        super();
        initDragCallback();
    }

    public MyAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragCallback();
    }

    /**
     * Called from both constructors, so the flag also governs drags made directly on the app bar,
     * not only scrolls passed on by a scrolling child.
     */
    private void initDragCallback() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return enabled;
            }
        });
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout parent, final AppBarLayout child, final View directTargetChild, final View target, final int nestedScrollAxes) {
        // Returning false declines the whole nested scroll, so the app bar neither collapses nor
        // expands for it.
        return enabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int axes, int type) {
        Logger.e(BEHAVIOR_TAG, "onStartNestedScroll");
        return enabled && super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Logger.e(BEHAVIOR_TAG, "onNestedScroll");
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        Logger.e(BEHAVIOR_TAG, "onStopNestedScroll");
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
