/*
 * A RecyclerView that tells its RejestAdapter whether a fling is still settling and rebinds every
 * item once scrolling stops.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.alvovik.account.moudle.store.store.RejestAdapter;

public class LoadRecyclerView extends RecyclerView {

	private RejestAdapter adapter;

	public LoadRecyclerView(Context context) {
		this(context, null);
	}

	public LoadRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerScrollListener();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Only a RejestAdapter is accepted; any other adapter fails this cast with a
		// ClassCastException.
		this.adapter = (RejestAdapter) adapter;
		super.setAdapter(adapter);
	}

	private void registerScrollListener() {
		addOnScrollListener(new ImageAutoLoadScrollListener());
	}

	public class ImageAutoLoadScrollListener extends OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			switch (newState) {
			// When scrolling stops, the flag is cleared and the visible items are rebound. Only
			// the settling state sets it to true; each call is wrapped in a catch, which also
			// absorbs the NullPointerException thrown when no adapter has been set.
			case RecyclerView.SCROLL_STATE_IDLE:
				try {
					adapter.setScrolling(false);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				try {
					adapter.setScrolling(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case RecyclerView.SCROLL_STATE_SETTLING:
				try {
					adapter.setScrolling(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
