/*
 * Turns the inherited indicator into equal round dots: item height, width and selected width are
 * all 6dp, for example 12 px at density 2.
 */
package com.alvovik.account.external.multiimageselector.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;

/**
 * Page indicator with round dots of one size.
 */
public class CirclePageIndicator extends RoundCornerIndicaor {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 6 * density;
        itemWidth = itemHeight;
        selectedWidth = itemHeight;
    }
}
