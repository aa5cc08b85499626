/*
 * A RecyclerView with a pull-to-zoom header image. After setZoomView supplies the header and a
 * layout manager, a downward drag that starts while the first visible item's top is at 0 widens
 * the image. A negative left margin of half the extra width keeps the image centred. On release or
 * cancel, a 200 ms animation shrinks it back to screen width. isZooming and touchStartY carry the
 * drag state between MOVE events; without setZoomView it acts as a plain list on the default
 * LinearLayoutManager.
 */
package com.alvovik.account.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.ScreenUtils;

public class AnimalRecyclerView extends RecyclerView {
    private static final String TAG = "MyRecyclerView";
    public AnimalRecyclerView(Context context) {
        this(context, null);
    }

    public AnimalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private LinearLayoutManager defaultLayoutManager;
    /**
     * Queried for the first visible item during a drag; it comes from setZoomView and is separate
     * from the defaultLayoutManager the constructor installs.
     */
    LinearLayoutManager zoomLayoutManager;

    private int screenWidth;
    private View zoomView;
    private float touchStartY = 0;

    /**
     * 正在缩放的标示
     */
    private Boolean isZooming = false;
    private int touchSlop;


    public AnimalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(defaultLayoutManager);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Resets the auth_img width to the screen width, which is the baseline that zoom deltas and
     * margins are measured from. The header's auth_img must sit in a RelativeLayout, because its
     * params are cast to RelativeLayout.LayoutParams.
     */
    public void setZoomView(View headerZoomView, LinearLayoutManager manager) {
        screenWidth = ScreenUtils.getScreenWidth(FApplication.appContext);
        ImageView zoomView = (ImageView) headerZoomView.findViewById(R.id.auth_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)zoomView.getLayoutParams();
        layoutParams.width=screenWidth;
        zoomView.setLayoutParams(layoutParams);
        this.zoomView=zoomView;
        this.zoomLayoutManager=manager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // No zoom target yet, so all touch handling is left to RecyclerView.
        if (zoomView == null) {
            return super.onTouchEvent(e);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 如果是下拉状态，则去修改LayoutParams
                if (!isZooming) {
                    // Until zooming starts, each MOVE with the first item's top at 0 re-records
                    // touchStartY. The first such MOVE therefore has a delta of 0, sets isZooming
                    // and fixes the start point for the rest of the drag.
                    View view = zoomLayoutManager.findViewByPosition(zoomLayoutManager.findFirstVisibleItemPosition());
                    if (view.getTop() == 0) {
                        // 记录按下时的Y值，后面才知道拉动多少距离
                        touchStartY = e.getY();

                    } else {
                        //会目标不可见的时候会跑多个不相干的第一个可见到Top，并获取到Y值多个。需要加以限制。
                        return super.onTouchEvent(e);
                    }
                }
                int touchDelta = 0;
                // Only 40% of the finger travel widens the image: a 100 px drag down gives a delta
                // of 40, so the width becomes screenWidth + 40.
                touchDelta = (int) ((e.getY() - touchStartY) * 0.4);
                // An upward drag skips the resize and lets the list scroll normally.
                if (touchDelta < 0) {
                    break;
                }
                isZooming = true;

                layoutParams.width = touchDelta + screenWidth ;
                System.out.println("宽度是 =  " +layoutParams.width + "高度是" +layoutParams.height );
                // The left margin is minus half the extra width, so with 40 px extra it is -20 and
                // the image stays centred.
                layoutParams.setMargins(-(layoutParams.width - screenWidth) / 2, 0, 0, 0);
                zoomView.setLayoutParams(layoutParams);
                // 返回true，不往下传递了
                return true;
            // Up and cancel both clear the zoom flag and start the spring-back, then the event
            // still reaches RecyclerView.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isZooming = false;
                // 手指松开以后弹回原样
                animateZoomBack();
                break;
        }
        return super.onTouchEvent(e);
    }
    /**
     * Interpolates the width linearly from its current value to screenWidth and recomputes the
     * centring margin each frame, so the margin ends at 0.
     */
    private void animateZoomBack() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
        final float startWidth = zoomView.getLayoutParams().width;
        final int startHeight = zoomView.getLayoutParams().height;
        final float endWidth = screenWidth;
        final int endHeight = 9 * screenWidth / 16;
        ValueAnimator oa = ObjectAnimator.ofFloat(0f, 1f).setDuration(200);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                // Example: with a start of 1120, a screen of 1080 and a fraction of 0.5, the width
                // is 1100 and the margin is -10.
                layoutParams.width = (int) (startWidth - (startWidth - endWidth) * fraction);
                layoutParams.setMargins(-(layoutParams.width - screenWidth) / 2, 0, 0, 0);
                zoomView.setLayoutParams(layoutParams);
            }
        });
        oa.start();
    }
}
