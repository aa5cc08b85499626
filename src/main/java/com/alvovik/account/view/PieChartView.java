/*
 * Custom View whose measuring takes its width from the parent's constraint, or from the screen
 * width when the parent sets none, and takes its height straight from the constraint.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.util.ScreenUtils;

public class PieChartView extends View {

    private Paint paint;
    private Context context;
    private int measuredWidth, measuredHeight;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but setMeasuredDimension at the end replaces what it stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both take the offered size, so under AT_MOST the view fills the
        // whole allowance; only UNSPECIFIED falls back to ScreenUtils' screen width.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = ScreenUtils.getScreenWidth(context);
        }

        // The height takes the spec size in every mode, including UNSPECIFIED, where that size may
        // be 0.
        measuredHeight = heightSize;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
