package com.alvovik.account.moudle.home.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list nested inside another scrolling list; its page tells the outer list through
 * {@link NeedIntercepectListener} whether the outer one should keep intercepting touches.
 */
public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface NeedIntercepectListener {
        void needIntercepect(boolean state);
    }
}
