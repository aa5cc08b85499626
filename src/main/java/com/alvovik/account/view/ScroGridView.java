/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent and show every item.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScroGridView extends GridView {

    public ScroGridView(Context context) {
        super(context);
    }

    public ScroGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can hold. Together with AT_MOST, this lets the grid take the height of all its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
