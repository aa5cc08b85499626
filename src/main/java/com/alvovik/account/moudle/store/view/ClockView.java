/*
 * Inflates a fixed clock layout into this RelativeLayout and adds no behaviour; all constructors
 * chain to the last, so code and XML creation produce the same content.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvovik.account.R;

public class ClockView extends RelativeLayout {
    private Context context;
    private View clockView;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        clockView = inflate(context, R.layout.ads_minevip_clock, this);
    }

}
