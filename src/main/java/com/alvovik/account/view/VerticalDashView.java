/*
 * Draws one vertical dashed line down the horizontal middle of the view, 1 dp thick, with 2 dp
 * dashes and 3 dp gaps in a color resource. onMeasure stores the spec sizes, which onDraw uses for
 * the line's x and length.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;

public class VerticalDashView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Anti-aliased so the thin dashes are drawn smoothly.
     */
    private Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    public VerticalDashView(Context context) {
        this(context, null);
    }

    public VerticalDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DashPathEffect dashPathEffect =
                new DashPathEffect(new float[]{DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 3)}, 1);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setColor(context.getResources().getColor(R.color.color7));
        dashPaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        // STROKE is needed so that the path is drawn as a line rather than a filled area.
        dashPaint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is cleared on each draw so that segments don't build up across frames.
        path.reset();
        // Integer division: a width of 5 puts the line at x = 2.
        path.moveTo(viewWidth / 2, 0);
        path.lineTo(viewWidth / 2, viewHeight);
        canvas.drawPath(path, dashPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Spec sizes are taken whatever the mode, so wrap_content gets the parent's maximum and
        // UNSPECIFIED may give 0.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
