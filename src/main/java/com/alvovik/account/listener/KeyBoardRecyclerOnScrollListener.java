/*
 * Tracks the first and last visible adapter positions of a RecyclerView on each scroll. When the
 * scroll state changes, it decides whether to call dismissKeyboard or switchKeyboard, both empty
 * here for subclasses to override. onScrolled resolves the layout manager type on its first call
 * and caches it, then refreshes the two positions; onScrollStateChanged only reads them. Starting
 * a drag away from both ends dismisses. Settling at the bottom switches, at most once per 800 ms
 * after the last switch or dismiss. Settling at the top switches on every second such idle.
 */
package com.alvovik.account.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class KeyBoardRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements KeboardStatusListener {
    public enum LayoutManagerType {
        LinearLayout, StaggeredGridLayout, GridLayout
    }
    /**
     * Resolved on the first onScrolled and not checked again, so a listener moved to a
     * RecyclerView with another manager keeps the old type.
     */
    protected LayoutManagerType layoutManagerType;
    private int lastVisiblePosition; // 最后可见item位置
    private int firstVisiblePosition; // 第一个可见的item位置
    /**
     * Time in milliseconds of the last dismiss or bottom switch; both branches share it for the
     * 800 ms gate.
     */
    private long lastSwitchTime;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;// 滑动状态
    private int[] lastPositions; // 最后位置
    /**
     * Counts idle stops at the top and resets to 0 when it reaches 2; the other branches leave it
     * unchanged.
     */
    private int idleCount = 0; //计数空闲后, 第二次打开
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An unsupported manager throws on the first scroll, not when the listener is added.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LinearLayout:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                break;
            case GridLayout:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Sized by the span count on first use and then reused on every scroll.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // For staggered grids the last position is the largest across spans and the
                // first position is the smallest across spans.
                lastVisiblePosition = findMaxPosition(lastPositions);
                // Passing null makes the manager allocate a new array on each call.
                int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                // For example, spans reporting {4, 3} give a first position of 3.
                firstVisiblePosition = firstPositions[0];
                for (int value : firstPositions) {
                    if (value < firstVisiblePosition) {
                        firstVisiblePosition = value;
                    }
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // getChildCount counts the item views currently laid out; getItemCount counts all items in
        // the adapter.
        final int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // With 20 items, a drag starting while positions 5 to 12 are visible dismisses; with 0 or
        // 19 visible it does not.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && visibleItemCount > 0 && lastVisiblePosition < totalItemCount - 1 && firstVisiblePosition != 0) {
            dismissKeyboard();
            lastSwitchTime = System.currentTimeMillis();
        } else if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
            // For example, a dismiss at t=1000 and an idle at the bottom at t=1500 differ by 500 <
            // 800, so the method returns without switching or updating lastSwitchTime.
            if (System.currentTimeMillis() - lastSwitchTime < 800) {
                return;
            }
            lastSwitchTime = System.currentTimeMillis();
            switchKeyboard();
        }else if(visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0){

            // Only reached when the bottom condition fails. A list whose whole content fits
            // satisfies the bottom check first and never reaches this counter.
            idleCount++;
            if(idleCount == 2){
                idleCount = 0;
                switchKeyboard();
            }
        }
    }

    private int findMaxPosition(int[] lastPositions) {
        // For example, {7, 9, 8} gives 9.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Empty hooks; subclasses override them to act on the decisions made in onScrollStateChanged.
     */
    @Override
    public void switchKeyboard() {

    }

    @Override
    public void dismissKeyboard() {

    }


}
