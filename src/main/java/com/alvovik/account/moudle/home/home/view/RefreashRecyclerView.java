/*
 * Every adapter given to setAdapter is wrapped in WrapAdapter, which puts a header slot before the
 * inner adapter's positions and a footer slot after them, and passes every other position on
 * shifted by the header count. onTouchEvent records where a gesture starts and, while the list
 * sits at its top, reports downward movement to OnPullDownListener. onScrollStateChanged fires
 * OnLoadMoreListener once scrolling stops and the list cannot scroll further down. needIntercept
 * gates only interception, so touches that reach the list directly are still handled.
 */
package com.alvovik.account.moudle.home.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list with one header and one footer view around its adapter's items. Dragging down at the
 * top reports the pull as a fraction of 100dp; stopping at the end of the list starts a load.
 * setNeedIntercept(false) leaves touches to the children.
 */
public class RefreashRecyclerView extends RecyclerView {
    /**
     * The inner adapter's view types must differ from these two values, or its rows would be built
     * as the header or footer view.
     */
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;
    private View headerView;
    private View footerView;
    private boolean needIntercept = true;
    private OnPullDownListener pullDownListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * -1 means no gesture start is recorded yet; it is set on ACTION_DOWN or on the first event
     * after a reset, and cleared on UP or CANCEL.
     */
    private float downY = -1;

    public RefreashRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public void setOnPullDownListener(OnPullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null stays null so the adapter can be cleared; any other adapter is wrapped, so
        // getAdapter returns the WrapAdapter and not the one passed in.
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With needIntercept false the list never takes a gesture away from a child.
        return needIntercept && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // downY < 0 also covers a gesture whose DOWN went to a child, since the list sees only the
        // later events once it intercepts; the first event it sees becomes the start.
        if (e.getAction() == MotionEvent.ACTION_DOWN || downY < 0) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && pullDownListener != null && !canScrollVertically(-1)) {
            float pull = e.getY() - downY;
            if (pull > 0) {
                // Progress is the pull in px over 100dp in px, and is not clamped: at density 3 a
                // 150px pull gives 150 / 300 = 0.5, and a 450px pull gives 1.5.
                pullDownListener.onPullDownProgress(pull / (100 * getResources().getDisplayMetrics().density));
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        // The pull report consumes nothing, so normal scrolling still runs.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // This fires on every settle at the bottom, so repeated gestures there start a load each
        // time.
        if (state == SCROLL_STATE_IDLE && loadMoreListener != null && !canScrollVertically(1)) {
            loadMoreListener.onLoadMoreStart();
        }
    }

    public static abstract class OnPullDownListener {
        public abstract void onPullDownProgress(float progress);
    }

    public static abstract class OnLoadMoreListener {
        public abstract void onLoadMoreStart();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // The wrapper's positions are offset by the header, so each change in the inner
            // adapter is passed on as a full notifyDataSetChanged instead of a shifted range.
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            // The observer is removed before detaching so the inner adapter stops notifying a
            // wrapper that is no longer attached.
            inner.unregisterAdapterDataObserver(observer);
            super.onDetachedFromRecyclerView(recyclerView);
        }

        private int headerCount() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            // With a header and 5 inner items, position 6 gives 6 - 1 = 5 >= 5, so it is the
            // footer; without a footer view getItemCount never reaches this position.
            if (position - headerCount() >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // The header or footer view itself backs the holder; ViewHolder is abstract, hence
                // the empty subclass.
                return new ViewHolder(viewType == TYPE_HEADER ? headerView : footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public int getItemCount() {
            // A header, 5 items and a footer give 1 + 5 + 1 = 7.
            return headerCount() + inner.getItemCount() + (footerView == null ? 0 : 1);
        }
    }
}
