/*
 * Subclasses RecyclerView with three constructors that pass their arguments on unchanged, adding
 * private fields for a loading flag, a scroll state and a last scroll position.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CheaseRecycleView extends RecyclerView {
    /**
     * Starts false; being private, only code in this class can change it.
     */
    private boolean loadingMore=false;
    private int scrollState;
public CheaseRecycleView(Context context) {
        super(context);

    }

    public CheaseRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheaseRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int lastScrollPosition;
}
