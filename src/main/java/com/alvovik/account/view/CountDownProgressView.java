/*
 * Runs the countdown on the view's own message queue. start records the start time and posts a
 * step every 100 ms. Each step recomputes the percent left from the clock, redraws the ring and
 * tells the listener. The chain ends when the percent reaches 0 or stop is called. start calls
 * stop first, so two chains never run together.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "跳过" button of the splash ad, with a ring that runs down over timeMillis. The listener
 * hears the percent left on every step, and 0 when the time is up.
 */
public class CountDownProgressView extends View {

    private static final int STEP_MILLIS = 100;
    private static final String TEXT = "跳过";

    private int timeMillis = 3000;
    private int progress = 100;
    private long startTime;
    private boolean running;
    private OnProgressListener progressListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            // Progress comes from elapsed uptime rather than from counting steps, so late steps
            // don't stretch the countdown. E.g. 1250 ms into 3000 leaves 1750, and ceil(58.3)
            // gives 59. A timeMillis of 0 or less yields 0 on the first step.
            long left = timeMillis - (SystemClock.uptimeMillis() - startTime);
            progress = left <= 0 ? 0 : (int) Math.ceil(left * 100f / timeMillis);
            invalidate();
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
            // The step that reaches 0 still redraws and reports 0 before the chain stops.
            if (progress > 0 && running) {
                postDelayed(this, STEP_MILLIS);
            } else {
                running = false;
            }
        }
    };

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void start() {
        stop();
        running = true;
        progress = 100;
        startTime = SystemClock.uptimeMillis();
        postDelayed(stepTask, STEP_MILLIS);
    }

    public void stop() {
        running = false;
        removeCallbacks(stepTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The ring's stroke is a twelfth of the smaller side, and the dark disc sits inside it.
        // The arc rect is inset by half the stroke so the whole stroke stays within the view.
        float ring = size / 12;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2 - ring, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.WHITE);
        arcRect.set((getWidth() - size) / 2 + ring / 2, (getHeight() - size) / 2 + ring / 2,
                (getWidth() + size) / 2 - ring / 2, (getHeight() + size) / 2 - ring / 2);
        // The arc starts at the top (-90 degrees) and sweeps clockwise by the share left, e.g. 50
        // gives 180 degrees.
        canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the glyphs vertically on the view's
        // middle.
        canvas.drawText(TEXT, getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, paint);
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
