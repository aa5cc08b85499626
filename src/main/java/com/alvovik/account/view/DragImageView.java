/*
 * An image view that holds an owning Activity, an action code and an icon index, set together by
 * setAction, plus a scroll listener. Its touch helpers work as a pair. recordTouch captures the
 * touch point both relative to the view and on screen. dragTo then shifts the view's frame with
 * setFrame by the screen movement while keeping its size.
 */
package com.alvovik.account.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragImageView extends AppCompatImageView {
    // 按下点到控件边距离
    private float downX, downY;
    // 原始坐标
    private float rawX, rawY;
    // 顶部与上次坐标之间的偏移间距
    private int offsetTop;
    private Activity activity;
    private int action;
    public int iconIndex;
    private OnScrollListener scrollListener;

    public DragImageView(Context context) {
        this(context,null);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getAction(){
        return action;
    }

    /**
     * Replaces all three values in one call; iconIndex is public, so it can also be read or
     * changed directly.
     */
    public void setAction(Activity activity, int i, int index){
        this.activity = activity;
        action = i;
        iconIndex = index;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * At the press, rawY - downY is the view's top on screen. Subtracting getTop() therefore
     * leaves the parent's vertical screen offset in offsetTop, which dragTo removes again.
     */
    private void recordTouch(MotionEvent event){
        // 获取事件点距离view左边和上边的距离
        downX = event.getX();
        downY = event.getY();

        rawX = event.getRawX();
        rawY = event.getRawY();

        // 计算偏差
        offsetTop = (int) (rawY - downY - getTop());
    }

    /**
     * 移动view
     */
    private void dragTo(MotionEvent event){
        // 计算view新的顶部坐标
        int top = (int) (rawY - downY) - offsetTop;
        // 计算view新的底部坐标
        int bottom = getHeight() + top;
        // 计算view新的左右坐标
        int left = (int) (rawX - downX);
        // Right and bottom are derived from the current width and height, so only the position
        // changes.
        int right = getWidth() + left;

        // 重新设置坐标
        setFrame(left, top, right, bottom);

        // 更新上次的rawX,rawY
        rawX = event.getRawX();
        // The raw point is stored after moving, so each call places the view using the previous
        // event's raw coordinates.
        rawY = event.getRawY();
    }

    public void setCanScrollListener(OnScrollListener l){
        scrollListener = l;
    }

    public interface OnScrollListener{
        void initSCroll(boolean can);
    }
}
