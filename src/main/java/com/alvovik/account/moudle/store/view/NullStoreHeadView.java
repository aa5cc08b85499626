/*
 * A header view that only inflates the item_null_headrecycler_view layout into itself. Every
 * constructor ends in the three-argument one, which stores the context and inflates the layout. It
 * exposes no data or methods to callers.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alvovik.account.R;

public class NullStoreHeadView extends RelativeLayout {


    private Context context;


    public NullStoreHeadView(Context context) {
        this(context, null);
    }

    public NullStoreHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NullStoreHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_null_headrecycler_view, this, true);
    }


}
