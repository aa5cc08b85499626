/*
 * Draws a round fill gauge. onDraw clips to a circle that is inset by the border stroke width,
 * paints two sine-topped water bodies inside it, and then strokes the ring around the outside.
 * Each setter stores its value and calls invalidate, so an animator can move the shift, amplitude
 * and level by calling the setters on every frame. Nothing is painted inside the circle until
 * setShowWave(true) is called.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 预算进度水波: a circle filled with water up to waterLevelRatio, its surface a sine wave of
 * amplitudeRatio moved along by waveShiftRatio (WaveHelper animates the three), inside a border.
 */
public class WaveView extends View {

    private boolean showWave;
    private float waveShiftRatio;
    /**
     * This is a fraction of the circle's diameter. With 0.05 on a 200 px diameter, the crests rise
     * and fall 10 px around the still surface.
     */
    private float amplitudeRatio = 0.05f;
    /**
     * A value of 0 puts the still surface at the circle's bottom, 1 at its top, and 0.5 through
     * its centre.
     */
    private float waterLevelRatio = 0.5f;
    /**
     * Both wave colours are 0 (fully transparent) until setWaveColor is called.
     */
    private int behindWaveColor;
    private int frontWaveColor;

    private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same path is reset and refilled for each of the two waves on every frame, so drawing
     * allocates no new wave path.
     */
    private Path path = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    /**
     * The stroke width also shrinks the water circle in onDraw. A width of 0 skips the ring.
     */
    public void setBorder(int width, int color) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // For a 300x200 view with a 4 px border, size is 200 and radius is 96. The result is not
        // positive before layout or when the stroke is at least half the size.
        float radius = size / 2f - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (showWave) {
            // The clip is undone by restore, so the ring below is drawn unclipped.
            canvas.save();
            Path circle = new Path();
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(circle);
            // drawWave spans exactly one sine period across the diameter, so adding 0.25 shifts
            // the back wave by a quarter of the diameter.
            drawWave(canvas, behindWaveColor, waveShiftRatio + 0.25f, cx - radius, cy + radius, radius * 2);
            drawWave(canvas, frontWaveColor, waveShiftRatio, cx - radius, cy + radius, radius * 2);
            canvas.restore();
        }
        if (borderPaint.getStrokeWidth() > 0) {
            // Centring the stroke at radius plus half its width puts its inner edge on the clipped
            // water edge and its outer edge at size / 2.
            canvas.drawCircle(cx, cy, radius + borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int color, float shift, float left, float bottom, float size) {
        // The y of the still surface. For size 192 and ratio 0.5 it lies 96 px above bottom.
        float level = bottom - size * waterLevelRatio;
        float amplitude = size * amplitudeRatio;
        path.reset();
        path.moveTo(left, bottom);
        // One full period across size is sampled every 2 px. The lineTo after the loop reaches the
        // right edge even when size is not a multiple of 2.
        for (int x = 0; x <= size; x += 2) {
            path.lineTo(left + x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / size + shift)));
        }
        path.lineTo(left + size, bottom);
        path.close();
        wavePaint.setColor(color);
        canvas.drawPath(path, wavePaint);
    }
}
