/*
 * Edge-swipe-to-go-back container: bindActivity moves the activity's content view inside this
 * layout and places the layout in the decor view. A horizontal drag that starts in the left tenth
 * of the width is taken from the children and scrolls the content right, with a shadow drawn just
 * left of it. On release the Scroller animates either back to rest or fully off-screen, and
 * computeScroll finishes the activity once the content has left. The intercept and touch handlers
 * share downX, lastX and lastY, so a gesture taken over mid-move continues from where the
 * intercept left off.
 */
package com.alvovik.account.widget.sliddrag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alvovik.account.R;

public class SlidingLayout extends FrameLayout {
    private static final int SHADOW_WIDTH_DP = 16;

    private Activity activity;
    private Scroller scroller;
    private Drawable shadowDrawable;

    /**
     * Gesture state read by onTouchEvent. It is filled by its own DOWN, or by
     * onInterceptTouchEvent when that method takes over a move.
     */
    private int downX;
    /**
     * True once the current gesture qualifies as an edge swipe; cleared on UP.
     */
    private boolean dragging = false;
    private int lastX;
    private int lastY;

    private int shadowWidth;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        shadowDrawable = getResources().getDrawable(R.drawable.left_shadow);
        // Density is applied before truncating: at density 1.5 the shadow is 1.5 * 16 = 24 px.
        shadowWidth = (int) (getResources().getDisplayMetrics().density * SHADOW_WIDTH_DP);
    }

    /**
     * The decor view's first child is moved in here, so the activity's content must already exist.
     * This activity is also the one finished when a swipe completes.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;

        // 把 decorView 的内容视图移到本布局中，再把本布局挂到 decorView 上
        ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        View view = decorView.getChildAt(0);
        decorView.removeView(view);
        addView(view);
        decorView.addView(this);
    }

    private int interceptDownX;
    private int interceptLastX;
    private int interceptLastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;

                interceptDownX = x;

                interceptLastX = x;
                interceptLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;

                interceptLastX = 0;
                interceptLastY = 0;
                interceptDownX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - interceptLastX;
                int deltaY = y - interceptLastY;

                // A move is taken only if the gesture began in the left tenth, e.g. within 108 px
                // on a 1080 px wide layout, and the step is more horizontal than vertical;
                // otherwise the children keep the move.
                if (interceptDownX < getWidth() / 10) {
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        // 只拦截有效的侧滑窗口
                        intercepted = true;
                        downX = interceptDownX;
                        lastX = x;
                        lastY = y;
                    }
                } else {
                    // 不拦截 MOVE 事件 交给子 View去处理嘛
                    intercepted = false;
                }

                interceptLastX = x;
                interceptLastY = y;
                break;
            default:
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) ev.getX();
                y = (int) ev.getY();

                int deltaX = x - lastX;
                int deltaY = y - lastY;

                if (!dragging) {
                    if (downX < getWidth() / 10) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            dragging = true;
                        }
                    }
                }

                if (dragging) {
                    // move is negative when the finger goes right, and scrollX goes negative as
                    // the content moves right. A sum of zero or more clamps back to rest, so the
                    // content can't pass its left edge.
                    int move = lastX - (int) ev.getX(); // 只在 x 轴方向移动

                    if (getScrollX() + move >= 0) { // 避免偏移量越界
                        scrollTo(0, 0);
                    } else {
                        scrollBy(move, 0);
                    }

                }

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                lastX = 0;
                lastY = 0;
                downX = 0;
                // If the content is released less than halfway out, it springs back: width 1080
                // and scrollX -300 give 300 < 540, so it returns to rest, while at -600 it slides
                // out.
                if ((-getScrollX()) < getWidth() / 2) {
                    scrollToOpen();
                } else {
                    scrollToClose();
                }
                break;
        }
        return true;
    }

    private void scrollToOpen() {
        int startX = getScrollX();
        int dx = -getScrollX();

        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    private void scrollToClose() {
        int startX = getScrollX();
        // The target scrollX is -width, fully off to the right, reached in 300 ms.
        int dx = -getScrollX() - getWidth();

        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if ((-getScrollX()) >= getWidth()) {
            activity.finish();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }

    private void drawShadow(Canvas canvas) {
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        // The shadow spans x from -shadowWidth to 0, left of the content's edge, so it shows only
        // while the layout is scrolled.
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }
}
