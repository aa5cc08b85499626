// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView): a RecyclerView that shows header views above
// its adapter's rows. Pull-to-refresh and load-more are only switches here: every caller turns both off. The
// refresh header still takes row 0 (empty here), so callers count adapter rows from after it and the headers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE_BASE = 0x10000;
    private static final int REFRESH_TYPE = 0x0FFFF;
    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * The flag is only stored, so no load-more footer row is ever added. XRecyclerView adds one
     * after the adapter's rows while this is on.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < leading() ? grid.getSpanCount() : inner.getSpanSize(position - leading());
                }
            });
        }
    }

    /** The refresh header's row and the header rows before the adapter's rows. */
    private int leading() {
        return headerViews.size() + 1;
    }

    /** Puts the header rows before the given adapter's rows and passes its changes on, shifted past the headers. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + leading(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + leading(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + leading(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return leading() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? REFRESH_TYPE : position < leading() ? HEADER_TYPE_BASE + position - 1
                    : adapter.getItemViewType(position - leading());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == REFRESH_TYPE) {
                // An empty View stands in for XRecyclerView's arrow refresh header. That header
                // also occupies row 0, but it can be pulled open.
                return new ViewHolder(new View(parent.getContext())) {
                };
            }
            if (viewType >= HEADER_TYPE_BASE && viewType - HEADER_TYPE_BASE < headerViews.size()) {
                View header = headerViews.get(viewType - HEADER_TYPE_BASE);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                holderView.addView(header);
                return new ViewHolder(holderView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= leading()) {
                adapter.onBindViewHolder(holder, position - leading());
            }
        }
    }
}
