/*
 * Draws a 270-degree arc and spins the whole view by animating its rotation from 0 to 360,
 * linearly and without end, so the gap goes round at an even speed. The animator is built on the
 * first start and reused, and detaching from the window cancels it.
 */
package com.alvovik.account.base.load;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alvovik.account.R;

/**
 * The loading spinner: a three-quarter ring that turns once a second while startAnimator runs.
 */
public class LoadProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ObjectAnimator animator;

    public LoadProgressBar(Context context) {
        this(context, null);
    }

    public LoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(context.getResources().getColor(R.color.color5));
    }

    public void startAnimator() {
        if (animator == null) {
            // Animates the View's rotation property, so the whole view turns about its pivot,
            // which is the centre by default.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        // Keeps repeated calls from restarting the turn at 0 degrees.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Also called by the loading dialog when it closes, to stop the turning.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side; a 100x100 view gives 10.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by a full stroke on each side because the stroke is centred on the arc. In a
        // 100x100 view the ring runs from 10 to 90, so its outer edge sits at 5 to 95 and is not
        // clipped.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at three o'clock and sweeps 270 degrees clockwise; useCenter false draws only the
        // arc, not a wedge.
        canvas.drawArc(ring, 0, 270, false, paint);
    }
}
