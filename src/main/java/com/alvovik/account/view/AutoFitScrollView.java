/*
 * A ScrollView whose measured height is its child's height, capped at 136dp converted to pixels in
 * the constructor, so content taller than the cap scrolls.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alvovik.account.util.DensityUtils;

/**
 * 描述：限制最大高度的ScrollView
 *       当{@link AutoFitScrollView#maxHeight}时,会保持在最大限制高度
 */
public class AutoFitScrollView extends ScrollView {

    /**
     * Holds dp until the constructor overwrites it with the pixel value.
     */
    private int maxHeight = 136;

    public AutoFitScrollView(Context context) {
        this(context, null);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = DensityUtils.dp2px(context, maxHeight);
    }

    /**
     * Measures the single child with the parent's specs, takes the child's width, and takes the
     * smaller of child height and cap. For example, with a cap of 408 px at 3x density, a 300 px
     * child gives 300 and a 600 px child gives 408. A child must be present.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View childView = getChildAt(0);
        childView.measure(widthMeasureSpec, heightMeasureSpec);
        int childMeasuredWidth = childView.getMeasuredWidth();
        int h = childView.getMeasuredHeight();
        setMeasuredDimension(childMeasuredWidth, Math.min(h, maxHeight));//取最小高度
    }

}
