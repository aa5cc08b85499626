/*
 * startScroll clears any rows, shows row 0 and posts scrollTask after INTERVAL. Each run moves
 * position to the next row, wrapping around, and adds that row. It slides the new row up into
 * place while the old row slides up and out over DURATION. The old row is removed once its
 * animation ends, and then the task posts itself again. cancel, and detaching from the window,
 * stop the chain by removing the pending task.
 */
package com.alvovik.account.moudle.store.view.scrollads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its adapter's rows one at a time, rolling the next one up into view every few seconds.
 * A tap on a row reports that row's tag.
 */
public class LimitScrollerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private LimitScrollAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private View currentView;
    private int position;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two rows the task returns without posting itself again, so rolling
            // stops until startScroll is called.
            if (adapter == null || adapter.getCount() < 2) {
                return;
            }
            // With 3 rows, position runs 0, 1, 2, 0.
            position = (position + 1) % adapter.getCount();
            final View oldView = currentView;
            showItem(position);
            // The new row starts one view height below the top so it slides up into place.
            currentView.setTranslationY(getHeight());
            currentView.animate().translationY(0).setDuration(DURATION).start();
            oldView.animate().translationY(-getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(oldView);
                }
            }).start();
            postDelayed(this, INTERVAL);
        }
    };

    public LimitScrollerView(Context context) {
        super(context);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataAdapter(LimitScrollAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Starts again from the adapter's first row.
     */
    public void startScroll() {
        cancel();
        // This clears rows left over from an earlier run, including one still animating out.
        removeAllViews();
        currentView = null;
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        showItem(0);
        postDelayed(scrollTask, INTERVAL);
    }

    public void cancel() {
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    private void showItem(int index) {
        // getView is called each time a row is shown, and the click reports that view's tag, so
        // the adapter must set the row's data as its tag.
        final View view = adapter.getView(index);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v.getTag());
                }
            }
        });
        addView(view);
        currentView = view;
    }

    public interface LimitScrollAdapter {
        int getCount();

        View getView(int position);
    }

    public abstract static class OnItemClickListener {
        public abstract void onItemClick(Object data);
    }
}
