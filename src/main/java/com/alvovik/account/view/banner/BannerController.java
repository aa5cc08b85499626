/*
 * A single Runnable reposts itself on the main-thread Handler every INTERVAL ms. On each run it
 * steps the page by one in the current direction, clamped to the adapter's range, so at either end
 * the page stays put until toggleDirection turns it around. startAutoScroll arms the loop, and
 * touches or detaching from the window cancel it. Re-attaching restarts the loop only if
 * startAutoScroll was called at some point. Pages move only after viewPager(...) has been given a
 * pager with an adapter.
 */
package com.alvovik.account.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the pages of a ViewPager every few seconds, one way until the caller toggles the
 * direction. A touch pauses the turning until the finger is lifted.
 */
public class BannerController {

    /**
     * Milliseconds between page turns, and also the delay before the first turn.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private boolean forward = true;
    /**
     * Set by startAutoScroll and never cleared. It only decides whether re-attaching restarts the
     * loop.
     */
    private boolean autoScroll;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, so the loop stops until startAutoScroll is called again.
            if (viewPager == null || viewPager.getAdapter() == null) return;
            int count = viewPager.getAdapter().getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + (forward ? 1 : -1);
                // With count 3, page 2 and forward set, next is 3 and is clamped back to 2.
                viewPager.setCurrentItem(Math.max(0, Math.min(count - 1, next)));
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerController(Context context) {
    }

    public void viewPager(ViewPager viewPager) {
        // Passing the same pager again returns early, so it does not get a second attach listener.
        if (this.viewPager == viewPager) return;
        this.viewPager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoScroll) startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(turnPage);
            }
        });
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing before posting keeps at most one pending turn, so repeated calls do not start
        // parallel chains that would turn pages faster.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL);
    }

    /**
     * The caller must forward its touch events here. Nothing is consumed.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            handler.removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
    }

    public boolean isFirst() {
        return viewPager != null && viewPager.getCurrentItem() == 0;
    }

    public boolean isLast() {
        return viewPager != null && viewPager.getAdapter() != null
                && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1;
    }

    /**
     * Between the ends, the direction flips. For example, with forward true in the middle, forward
     * becomes false.
     */
    public void toggleDirection() {
        // At the first page the pages must go forward, at the last page backward.
        forward = isFirst() || (!isLast() && !forward);
    }
}
