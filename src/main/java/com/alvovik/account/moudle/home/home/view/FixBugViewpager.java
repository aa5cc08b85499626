/*
 * A ViewPager that changes its fling threshold and decides, gesture by gesture, whether the parent
 * may intercept touches. Both constructors set the private mMinimumVelocity through reflection.
 * dispatchTouchEvent blocks parent interception at the start of every event, then, while a gesture
 * is not yet judged horizontal, sums absolute x and y travel and hands interception back to the
 * parent while vertical travel is at least half the horizontal. lastX, lastY, totalDx, totalDy and
 * horizontalGesture carry that state across the events of one gesture and are reset on
 * ACTION_DOWN.
 */
package com.alvovik.account.moudle.home.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvovik.account.util.DensityUtils;

import java.lang.reflect.Field;

/**
 * 修复android自带的viewpager bug
 */

public class FixBugViewpager extends ViewPager {


    private float lastX,lastY,totalDx,totalDy;
    /**
     * Starts true, but every ACTION_DOWN sets it false, so the initial value matters only for
     * events before the first down.
     */
    private boolean horizontalGesture = true;
    private Context context;
    public FixBugViewpager(Context context) {
        super(context);
        this.context = context;
        fixMinimumVelocity();
    }

    public FixBugViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fixMinimumVelocity();
    }

    /**
     * 通过反射修改viewpager的最小滑动速度
     */
    private void fixMinimumVelocity() {
        Field field = null;
        try {
            field = ViewPager.class.getDeclaredField("mMinimumVelocity");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            // The value written is DensityUtils.px2dp of 10 for this context, so it changes with
            // screen density.
            field.setInt(this, DensityUtils.px2dp(this.context,10));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手势方向决定是否允许父控件拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event) {
        // Sent on every event, so a later false in the same MOVE is the request the parent ends up
        // with for that event.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                horizontalGesture = false;
                totalDy =0;
                totalDx=0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float newY = event.getY();
                totalDx += Math.abs(newX-lastX);
                totalDy += Math.abs(newY-lastY);
                lastX = newX;
                lastY = newY;
                if( !horizontalGesture ){
                    // Example: moves totalling dx 40 and dy 15 give 15 < 20, so the gesture turns
                    // horizontal and the pager keeps it; with dy 25 the parent may intercept. Once
                    // horizontal, later moves skip this check until the next down.
                    if( totalDy < ( totalDx * 0.5 ) ){
                        horizontalGesture = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    else{
                        horizontalGesture = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            // Up and cancel only clear the flag; the totals and last position stay until the next
            // down resets them.
            case MotionEvent.ACTION_UP:
                horizontalGesture = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
