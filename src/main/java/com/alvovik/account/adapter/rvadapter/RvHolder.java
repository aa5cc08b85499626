/*
 * Wraps one row's view. Every setter goes through getView, which caches looked-up children, and
 * returns the holder so a bind can chain calls, such as setText on one id and then setVisible on
 * another.
 */
package com.alvovik.account.adapter.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds child views by id once and caches them, with setters keyed by view id.
 */
public class RvHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RvHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast target is chosen by the caller's variable type and is not checked here. A mismatch
     * throws ClassCastException where the result is assigned, for example TextView for an
     * ImageView. An id that is not found is cached as null, so it is searched again next time.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public RvHolder setText(int viewId, CharSequence text) {
        // The view under this id must be a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public RvHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public RvHolder setImageResource(int viewId, int resId) {
        // The view under this id must be an ImageView.
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RvHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public RvHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * Sets the background, then the same padding on all four sides (the background may bring its
     * own padding).
     */
    public RvHolder setBackgroundRes(int viewId, int resId, int padding) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        view.setPadding(padding, padding, padding, padding);
        return this;
    }

    /**
     * VISIBLE when visible, else GONE.
     */
    public RvHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RvHolder setVisible(boolean visible, int... viewIds) {
        for (int viewId : viewIds) {
            // Each id in turn. An empty list changes nothing.
            setVisible(viewId, visible);
        }
        return this;
    }

    public RvHolder setClicked(int viewId, boolean clickable) {
        // Only sets the clickable flag. A later setOnClickListener on the same view makes it
        // clickable again.
        getView(viewId).setClickable(clickable);
        return this;
    }

    public RvHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Sizes the whole row, e.g. 0x0 to hide it while keeping its position.
     */
    public void resize(int width, int height) {
        // Changes the row's own params. The size stays with the holder when it is reused for
        // another item, so binds that shrink rows must also size the rows they show.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        params.height = height;
        itemView.setLayoutParams(params);
    }
}
