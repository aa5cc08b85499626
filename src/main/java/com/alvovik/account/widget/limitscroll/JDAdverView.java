package com.alvovik.account.widget.limitscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One-line carousel of JDViewAdapter cards: after start, every three seconds the shown card slides
 * up and out while the next one (the first again after the last) slides in from below.
 */
public class JDAdverView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;
    private JDViewAdapter adapter;
    private View shownView;
    private View nextView;
    private int position;
    private boolean running;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % adapter.getCount();
            adapter.setItem(nextView, adapter.getItem(position));
            int height = getHeight();
            nextView.setTranslationY(height);
            nextView.setVisibility(VISIBLE);
            nextView.animate().translationY(0).setDuration(DURATION).start();
            shownView.animate().translationY(-height).setDuration(DURATION).start();
            View shown = nextView;
            nextView = shownView;
            shownView = shown;
            postDelayed(this, INTERVAL);
        }
    };

    public JDAdverView(Context context) {
        super(context);
    }

    public JDAdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's first card; the one to come waits hidden.
     */
    public void setAdapter(JDViewAdapter adapter) {
        this.adapter = adapter;
        removeCallbacks(scroll);
        running = false;
        removeAllViews();
        position = 0;
        shownView = adapter.getView(this);
        nextView = adapter.getView(this);
        adapter.setItem(shownView, adapter.getItem(0));
        nextView.setVisibility(INVISIBLE);
        addView(shownView);
        addView(nextView);
    }

    /**
     * Starts the carousel; one card stays still.
     */
    public void start() {
        if (running || adapter == null || adapter.getCount() < 2) {
            return;
        }
        running = true;
        postDelayed(scroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(scroll);
    }
}
