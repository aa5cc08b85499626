/*
 * A ScrollView that enlarges a header view when the user drags down while already scrolled to the
 * top, then springs it back when the finger lifts. A touch listener does the work. The first move
 * at the top records the start Y, and later downward moves scale the header's layout params and
 * consume the event. Up or cancel resets the gesture and animates the header back to its captured
 * size, then calls resetScroll(true). Every scroll change is also forwarded to the optional
 * ScrollListener. Nothing happens until setHeaderView is called.
 */
package com.alvovik.account.moudle.mine.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

@Deprecated
public class DropZoomScrollView extends ScrollView {

    /**
     * Upper bound on the header's scale against its captured size: at 1.8 the header never exceeds
     * 180% of its original width and height.
     */
    private static final float MAX_ZOOM_RATIO = 1.8f;

    private View headerView;
    /**
     * -1 means no start point has been recorded. It is set by the first move at the top and reset
     * on up or cancel.
     */
    private int touchStartY = -1;
    /**
     * Captured when a zoom starts and kept afterwards, so a later release still springs back
     * relative to them.
     */
    private int headerHeight;
    private int headerWidth;
    /**
     * True from the first downward move of a gesture until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean zooming = false;
    private ScrollListener scrollListener;

    public DropZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    public DropZoomScrollView(Context context) {
        this(context, null);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initTouchListener() {
        // No edge overscroll effect shows, so pulling at the top only stretches the header.
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Returning false hands the event to ScrollView's own onTouchEvent, so without a
                // header every touch just scrolls.
                if (headerView == null) {
                    return false;
                }

                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (getScrollY() != 0) { // 如果位置不是顶部，则直接return，执行ScrollView的onTouchEvent
                            return false;
                        } else {
                            if (!zooming && getScrollY() == 0
                                    && touchStartY == -1) {// 记录开始下拉的Y值
                                // The first move at the top only records the anchor and is not
                                // consumed.
                                touchStartY = (int) ev.getY();
                                return false;
                            }

                            if (!zooming) { // 开始放大
                                int distance = (int) (ev.getY() - touchStartY);
                                // An upward drag does not start a zoom; the anchor stays, so a
                                // later downward move is still measured from it.
                                if (distance < 0) {
                                    return false;
                                }
                                zooming = true;
                                // The size is read once, at zoom start, so scaling during the
                                // gesture always uses the unscaled header size.
                                headerHeight = headerView.getHeight();
                                headerWidth = headerView.getWidth();
                            }

                            // The distance is recomputed here because the one above exists only
                            // inside the start-zoom branch.
                            int distance = (int) (ev.getY() - touchStartY);

                            if (zooming && distance > 0) {
                                // 放大比例为 (高度 + 0.5 * 下拉距离) / 高度，最大为 MAX_ZOOM_RATIO
                                float scale = (float) (int) (headerHeight + .5f * distance) / headerHeight;

                                // Example: height 200 and distance 100 give (int)(200+50)/200 =
                                // 1.25. Distance 101 gives 250.5, truncated to 250, so also 1.25.
                                // Distance 500 gives 2.25, which is capped to 1.8.
                                if (scale > MAX_ZOOM_RATIO) {
                                    scale = MAX_ZOOM_RATIO;
                                }

                                ViewGroup.MarginLayoutParams params = (MarginLayoutParams) headerView
                                        .getLayoutParams();

                                params.width = (int) (headerWidth * scale);
                                params.height = (int) (headerHeight * scale);
                                // Shifting left by half the extra width keeps the header centred.
                                // With width 300 at scale 1.25, the width becomes 375 and the
                                // margin -(75)/2 = -37.
                                params.leftMargin = -(params.width - headerWidth) / 2;

                                headerView.requestLayout();
                                // Consumed so that ScrollView does not scroll while the header is
                                // being stretched.
                                return true;
                            }
                            // While zooming with a distance of zero or less, nothing is resized
                            // and the event falls to the final return false.
                            break;
                        }
                    // Cancel and up both end the gesture the same way.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP://松开回弹

                        // 下拉距离为0
                        zooming = false;
                        touchStartY = -1;
                        // Without a captured original size there is nothing to spring back.
                        if (headerWidth == 0 || headerHeight == 0) {
                            break;
                        }

                        // 放手时回弹效果
                        ValueAnimator anim = ValueAnimator
                                .ofFloat(
                                        (float) headerView.getLayoutParams().width
                                                / (float) headerWidth, 1.0f).setDuration(300);
                        // The animation runs from the current width ratio (e.g. 375/300 = 1.25) to
                        // 1.0 over 300 ms with ease-in-out. Once a size has been captured, even a
                        // release without zooming runs a 1.0-to-1.0 animation and still fires
                        // resetScroll.
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator arg0) {
                                // Each frame uses the same width, height and centring-margin
                                // formula as the drag.
                                MarginLayoutParams params = (MarginLayoutParams) headerView
                                        .getLayoutParams();
                                params.width = (int) ((Float) arg0.getAnimatedValue()
                                        * headerWidth);
                                params.height = (int) ((Float) arg0.getAnimatedValue()
                                        * headerHeight);
                                params.leftMargin = -(params.width - headerWidth) / 2;
                                headerView.requestLayout();
                            }
                        });
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Reports only that the spring-back animation ended; a cancelled
                                // animation does not report.
                                if (scrollListener != null) {
                                    scrollListener.resetScroll(true);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });
                        anim.start();
                        break;

                }
                // Down and other unhandled actions are not consumed, so ScrollView still receives
                // the whole gesture.
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The header's parent must give it MarginLayoutParams, because both the drag and the
     * spring-back cast to that type.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
    public void setScrollListener(ScrollListener listener){
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change is forwarded, including those during the spring-back.
        if(scrollListener!=null)
            scrollListener.scrollOritention(l,t, oldl, oldt);
    }
    public interface ScrollListener{

        public void scrollOritention(int l, int t, int oldl, int oldt);

        public void resetScroll(boolean reset);

    }
}
