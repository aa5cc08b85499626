/*
 * Draws the switch from a single progress value between 0 and 1, which an animator moves toward
 * the new state; the thumb's position and the track colour both follow it. A tap flips the state
 * through setChecked. setCheckedNotAnimate jumps straight to the end value and stops any slide in
 * progress.
 */
package com.alvovik.account.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb. A tap or setChecked slides the thumb and
 * tells the listener; setCheckedNotAnimate only sets the state, without telling it.
 */
public class SwitchButton extends View implements View.OnClickListener {
    private static final int UNCHECKED_COLOR = Color.parseColor("#DDDDDD");
    private static final int THUMB_MARGIN = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private boolean checked;
    private int checkedColor = Color.parseColor("#4CD964");
    /** 0 with the thumb at the left (off), 1 at the right (on). */
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again is ignored, and the listener is not called.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current progress keeps a reversal mid-slide smooth, e.g. from 0.4
        // straight back toward 0.
        animator = ValueAnimator.ofFloat(progress, checked ? 1 : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The listener hears the new state right away, before the 200 ms slide finishes.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setCheckedNotAnimate(boolean checked) {
        // Cancelling first stops a running slide from overwriting the progress set below.
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        progress = checked ? 1 : 0;
        invalidate();
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        trackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        // The track switches to the checked colour once the thumb passes halfway.
        paint.setColor(progress > 0.5f ? checkedColor : UNCHECKED_COLOR);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        float thumbRadius = radius - THUMB_MARGIN;
        // The thumb's centre moves from one radius in from the left edge to one radius in from the
        // right. E.g. a 100 x 40 content area gives radius 20, so the centre runs from 20 to 80
        // past the left padding. The thumb's radius is 18, because THUMB_MARGIN is in pixels.
        float thumbX = getPaddingLeft() + radius + (width - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, getPaddingTop() + radius, thumbRadius, paint);
    }

    public abstract static class OnCheckedChangeListener {
        public abstract void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
