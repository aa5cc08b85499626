/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Each event goes to a
 * GestureDetectorCompat, and its listener finds the child view under the touch point. It never
 * claims the gesture, so scrolling and the children's own clicks keep working. Subclasses must
 * implement onItemClick; onItemLongPress and onTouchEmpty are optional, empty by default.
 */
package com.alvovik.account.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // ItemGestureListener reads the recyclerView field, so that field is assigned before the
        // detector is built.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Because this returns false, RecyclerView does not route later events to onTouchEvent, so
        // all gesture detection happens on this path.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void onTouchEmpty() {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public void onItemLongPress(RecyclerView.ViewHolder vh) {
    }

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Null when the tap lands on padding or on a gap between items, which sends it to
            // onTouchEmpty.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemClick(vh);
            } else {
                onTouchEmpty();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Unlike a tap, a long press on an empty area has no callback.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemLongPress(vh);
            }
        }
    }
}
