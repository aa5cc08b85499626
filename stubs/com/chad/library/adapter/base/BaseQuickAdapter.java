// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter): a RecyclerView adapter
// that binds each data item through convert(), with header/footer rows, a load-more row and a fade-in on first show.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows run in this order: one header row holding every header view, the data rows bound through
 * convert(), one footer row, then the load-more row. Unlike the library, there is no empty view
 * and no item click listener.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    private static final int LOAD_MORE_IDLE = 0, LOAD_MORE_LOADING = 1, LOAD_MORE_FAIL = 2, LOAD_MORE_END = 3;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;
    private boolean mLoadAnimationOpen;
    private int mDuration = 300;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data item into its row. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Only the load-more status is reset here. The library's setNewData also turns load more
        // back on when a listener is set, so after setEnableLoadMore(false) the row stays off here
        // until load more is enabled again.
        mLoadMoreStatus = LOAD_MORE_IDLE;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    public void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        int count = getHeaderLayoutCount();
        // The view is first taken off any former parent. The library adds it as it is, so a view
        // that still has a parent makes ViewGroup.addView throw there.
        detach(header);
        mHeaderLayout.addView(header, index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index);
        if (count == 0) {
            notifyItemInserted(0);
        }
    }

    /** Replaces all header views with this one. */
    public void setHeaderView(View header) {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
        }
        addHeaderView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        int count = getFooterLayoutCount();
        detach(footer);
        mFooterLayout.addView(footer);
        if (count == 0) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /** Replaces all footer views with this one. */
    public void setFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
        }
        addFooterView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyItemRemoved(getHeaderLayoutCount() + mData.size());
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /************************ load more ************************/

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        boolean shown = getLoadMoreViewCount() == 1;
        mLoadMoreEnable = enable;
        if (enable) {
            mLoadMoreStatus = LOAD_MORE_IDLE;
        }
        if (shown != (getLoadMoreViewCount() == 1)) {
            notifyDataSetChanged();
        }
    }

    public boolean isLoading() {
        return mLoadMoreStatus == LOAD_MORE_LOADING;
    }

    public void loadMoreComplete() {
        mLoadMoreStatus = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        mLoadMoreStatus = LOAD_MORE_FAIL;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: further load-more requests stop until new data is set or load more is enabled again. */
    public void loadMoreEnd(boolean gone) {
        // gone is ignored. The load-more row drops out for both values, since getLoadMoreViewCount
        // gives 0 at the end status, whereas the library keeps a "no more data" row when gone is
        // false.
        mLoadMoreStatus = LOAD_MORE_END;
        notifyDataSetChanged();
    }

    private int getLoadMoreViewCount() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty() || mLoadMoreStatus == LOAD_MORE_END) {
            return 0;
        }
        return 1;
    }

    private void requestLoadMore() {
        if (mLoadMoreStatus == LOAD_MORE_IDLE && getLoadMoreViewCount() == 1) {
            mLoadMoreStatus = LOAD_MORE_LOADING;
            mLoadMoreListener.onLoadMoreRequested();
        }
    }

    /************************ animation ************************/

    /** Fades each row in the first time it shows (1 is the alpha fade; every type fades here). */
    public void openLoadAnimation(int animationType) {
        mLoadAnimationOpen = true;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (mLoadAnimationOpen && type != HEADER_VIEW && type != FOOTER_VIEW && type != LOADING_VIEW
                && holder.getLayoutPosition() > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(mDuration).start();
            mLastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    /************************ rows ************************/

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            detach(mHeaderLayout);
            view = mHeaderLayout;
        } else if (viewType == FOOTER_VIEW) {
            detach(mFooterLayout);
            view = mFooterLayout;
        } else if (viewType == LOADING_VIEW) {
            view = newLoadMoreView(parent.getContext());
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutResId(viewType), parent, false);
        }
        // This is always a plain BaseViewHolder, whereas the library creates the adapter's own K
        // subclass. A K that subclasses BaseViewHolder therefore fails with ClassCastException
        // once code uses this holder as K.
        return (K) new BaseViewHolder(view);
    }

    private View newLoadMoreView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A failed load is retried by tapping the row.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == LOAD_MORE_FAIL) {
                    mLoadMoreStatus = LOAD_MORE_IDLE;
                    notifyDataSetChanged();
                }
            }
        });
        return frame;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW) {
            return;
        }
        if (type == LOADING_VIEW) {
            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(mLoadMoreStatus == LOAD_MORE_FAIL ? View.INVISIBLE : View.VISIBLE);
            // Asked after this layout pass, so the listener may change the data at once.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    requestLoadMore();
                }
            });
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }
}
