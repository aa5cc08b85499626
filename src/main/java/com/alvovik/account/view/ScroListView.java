/*
 * A ListView that measures to the full height of all its items, so it can sit inside a scrolling
 * parent and show every row.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScroListView extends ListView {

    public ScroListView(Context context) {
        super(context);
    }

    public ScroListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two MeasureSpec mode
        // bits. With AT_MOST, the list is measured tall enough for every item.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
