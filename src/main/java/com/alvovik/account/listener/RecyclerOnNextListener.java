package com.alvovik.account.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks for the next page when a list comes to rest with its last row shown. Built with an offset
 * and its layout manager, it also keeps visibleOffsetItemPosition: the position of the row
 * under the line offset pixels below the list's top.
 */
public class RecyclerOnNextListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {
    protected int visibleOffsetItemPosition;
    private int offset;
    private LinearLayoutManager layoutManager;

    public RecyclerOnNextListener() {
    }

    public RecyclerOnNextListener(Context context, int offset, LinearLayoutManager layoutManager) {
        this.offset = offset;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (layoutManager.getDecoratedBottom(child) > offset) {
                visibleOffsetItemPosition = layoutManager.getPosition(child);
                return;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || manager == null || manager.getChildCount() == 0) {
            return;
        }
        View last = manager.getChildAt(manager.getChildCount() - 1);
        if (manager.getPosition(last) >= manager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
