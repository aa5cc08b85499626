// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.PieChart): draws the slices of its PieData as a ring
// around a hole holding the centre text; a tap selects a slice (drawn pushed out) and tells the listener; a drag turns it.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final float density;
    private PieData data;
    private CharSequence centerText = "";
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean touchEnabled = true;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private Description description = new Description();
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private float rotationAngle = 270f;
    private float phase = 1f;
    private float touchAngle;
    private float angularVelocity;
    private long lastMoveTime;
    private boolean dragged;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        holePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(12 * density);
    }

    public void setData(PieData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** How much of a flung turn is kept each frame: 0 stops at once, near 1 spins long. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Hole radius, in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** Radius of the half-transparent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects slice x of data set dataSetIndex and tells the listener. */
    public void highlightValue(int x, int dataSetIndex) {
        if (data == null || x < 0 || x >= data.getDataSet().getEntries().size()) {
            highlightValue(null, true);
        } else {
            highlightValue(new Highlight(x, dataSetIndex), true);
        }
    }

    public void highlightValue(Highlight h, boolean callListener) {
        highlight = h;
        if (callListener && listener != null) {
            if (h == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(data.getDataSet().getEntries().get((int) h.getX()), h);
            }
        }
        invalidate();
    }

    /** Sets the selection without telling the listener; null or empty clears it. */
    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is kept; MPAndroidChart keeps and draws every highlight in the
        // array.
        highlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /** Grows the slices in from zero over durationMillis. */
    public void animateY(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float total() {
        float total = 0f;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            total += Math.abs(entry.getValue());
        }
        return total;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - 20 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = radius();
        // With no data, or a zero total, no pie is drawn, only centre text and description;
        // MPAndroidChart instead shows its no-data text.
        if (data != null && radius > 0 && total() > 0) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> entries = set.getEntries();
            float total = total(), angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * phase;
                // A selected slice moves out a fixed 12 dp here; MPAndroidChart uses the data
                // set's selection shift (18 dp by default) and sizes the pie to leave room for it.
                float r = highlight != null && (int) highlight.getX() == i ? radius + 12 * density : radius;
                float gap = entries.size() > 1 ? Math.min(sweep / 2, (float) Math.toDegrees(set.getSliceSpace() * density / r)) : 0f;
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle + gap / 2, sweep - gap, true, slicePaint);
                String text = sliceText(set, entries.get(i), total);
                if (text.length() > 0) {
                    double middle = Math.toRadians(angle + sweep / 2);
                    float textRadius = radius * (1f + holeRadiusPercent / 100f) / 2f;
                    canvas.drawText(text, cx + (float) Math.cos(middle) * textRadius, cy + (float) Math.sin(middle) * textRadius, textPaint);
                }
                angle += sweep;
            }
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                holePaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, holePaint);
            }
            holePaint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, holePaint);
            // The legend is drawn as a single unwrapped row over the bottom-left corner, and the
            // pie is not shrunk for it; MPAndroidChart wraps legend entries onto new lines and
            // reserves room outside the pie.
            if (legend.isEnabled()) {
                drawLegend(canvas, set);
            }
        }
        drawCenterText(canvas, cx, cy, Math.max(radius, 0f) * holeRadiusPercent / 100f);
        if (description != null && description.getText() != null && description.getText().length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 5 * density, getHeight() - 5 * density, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
        }
    }

    private String sliceText(PieDataSet set, PieEntry entry, float total) {
        StringBuilder text = new StringBuilder();
        if (drawEntryLabels && entry.getLabel() != null) {
            text.append(entry.getLabel());
        }
        if (set.isDrawValuesEnabled()) {
            // Percent text here is always one decimal followed by " %"; in MPAndroidChart the
            // data's value formatter decides how a percent value reads.
            text.append(text.length() > 0 ? " " : "").append(usePercentValues
                    ? String.format("%.1f %%", Math.abs(entry.getValue()) / total * 100f) : String.valueOf(entry.getValue()));
        }
        return text.toString();
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        float x = 5 * density, y = getHeight() - 5 * density, box = 8 * density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < set.getEntries().size(); i++) {
            String label = set.getEntries().get(i).getLabel() == null ? "" : set.getEntries().get(i).getLabel();
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y - box, x + box, y, slicePaint);
            canvas.drawText(label, x + box + 3 * density, y, textPaint);
            x += box + 10 * density + textPaint.measureText(label);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float holeRadius) {
        int width = (int) (holeRadius * 2 * 0.8f);
        if (centerText.length() == 0 || width <= 0) {
            return;
        }
        StaticLayout layout = new StaticLayout(centerText, centerTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Slice index under the point, or -1 outside the ring. */
    private int sliceAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = radius();
        if (data == null || distance > radius || distance < radius * holeRadiusPercent / 100f || total() <= 0) {
            return -1;
        }
        float angle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total(), start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            start += Math.abs(entries.get(i).getValue()) / total * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchAngle = angleOf(event.getX(), event.getY());
                angularVelocity = 0f;
                lastMoveTime = event.getEventTime();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled) {
                    float angle = angleOf(event.getX(), event.getY());
                    float delta = ((angle - touchAngle) % 360f + 540f) % 360f - 180f;
                    if (Math.abs(delta) > 2f || dragged) {
                        dragged = true;
                        long elapsed = Math.max(1, event.getEventTime() - lastMoveTime);
                        angularVelocity = delta / elapsed * 16f;
                        lastMoveTime = event.getEventTime();
                        rotationAngle += delta;
                        touchAngle = angle;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    fling();
                } else if (data.isHighlightEnabled()) {
                    int index = sliceAt(event.getX(), event.getY());
                    if (index < 0 || (highlight != null && (int) highlight.getX() == index)) {
                        highlightValue(null, true);
                    } else {
                        highlightValue(index, 0);
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The spin-down steps once per animation frame, keeps the velocity in degrees per 16 ms (6
     * degrees dragged over 32 ms gives 3), and stops below 0.5; MPAndroidChart scales each step by
     * the real elapsed time and stops only near zero.
     */
    private void fling() {
        if (Math.abs(angularVelocity) < 0.5f) {
            return;
        }
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                rotationAngle += angularVelocity;
                angularVelocity *= dragDecelerationFrictionCoef;
                invalidate();
                fling();
            }
        });
    }
}
