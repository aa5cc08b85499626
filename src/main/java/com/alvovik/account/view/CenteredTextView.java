/*
 * Shifts the canvas so a compound drawable and the text are centered together in the view. Only
 * the first non-null drawable, checked in left, top, right, bottom order, sets the shift, because
 * the loop stops after translating. The superclass then draws text and drawable in the moved
 * canvas.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Description: 将drawableLeft与文字保持水平居中
 */
public class CenteredTextView extends AppCompatTextView {

    private static final String TAG = "CenteredTextView";

    public CenteredTextView(Context context) {
        super(context);
    }

    public CenteredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable == null) {
                continue;
            }
            float bodyWidth;
            float bodyHeight;
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            CharSequence text = getText();
            TextPaint textPaint = getPaint();
            // Measures the whole text as a single line.
            float textWidth = textPaint.measureText(text, 0, text.length());
            float textHeight = textPaint.descent() - textPaint.ascent();
            float dx = 0;
            float dy = 0;

            if (i == 0 || i == 2) {
                bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Half the free horizontal space: width 200, no padding, text 80, drawable 24 and
                // drawable padding 8 give body 112 and dx 44; a right drawable moves left by the
                // same amount.
                dx = (getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight()) / 2;

                if (i == 2) {
                    // right
                    dx = -dx;
                }
            } else {
                bodyHeight = textHeight + drawableHeight + drawablePadding;
                // A top drawable moves the content down by half this space, a bottom one moves it
                // up.
                dy = (getHeight() - bodyHeight - getPaddingTop() - getPaddingBottom());
                if (i == 1) {
                    // top
                    dy = dy / 2;
                } else {
                    // bottom
                    dy = -dy / 2;
                }
            }

            canvas.translate(dx, dy);
            break;
        }

        // Drawing happens after the translation, so text and drawable both move.
        super.onDraw(canvas);
    }

}
