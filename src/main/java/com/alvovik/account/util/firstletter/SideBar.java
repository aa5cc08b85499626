/*
 * Draws the distinct group labels of a bank list as a vertical strip of equal-height cells, and
 * maps a touch back to the label under it. updateLetter must fill the strip first; until then
 * nothing is drawn and touches are not consumed. The label reported to the listener is the
 * displayed one, so the popular group arrives as "#" and the others group as the bank_other text,
 * not as "@" or "[".
 */
package com.alvovik.account.util.firstletter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvovik.account.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引: shows the groups of the list, and reports the one touched.
 * The popular group "@" shows as "#" and the others group "[" as the "other banks" text.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private List<String> letters = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Labels keep the order they first appear in models, so the list must already be sorted and
     * grouped. Repeated groups are dropped.
     */
    public void updateLetter(List<SortModel> models) {
        letters.clear();
        for (SortModel model : models) {
            String letter = model.getSortLetters();
            if ("@".equals(letter)) {
                letter = "#";
            } else if ("[".equals(letter)) {
                letter = getContext().getString(R.string.bank_other);
            }
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        // Requests a redraw so the new labels appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // For example, a 1300 px tall strip with 26 labels gives 50 px cells. The text size is
        // then the smaller of 40 and 80% of the width.
        float itemHeight = (float) getHeight() / letters.size();
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
        for (int i = 0; i < letters.size(); i++) {
            // The baseline sits at 0.8 of each cell. Only the first character is drawn, so a
            // multi-character label such as the others text shows its first character alone.
            canvas.drawText(letters.get(i).substring(0, 1), getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        // In that 1300 px strip with 26 labels, y = 510 gives 510 / 1300 × 26 = 10.2, so index 10.
        // Touches below the strip give an index past the end, which is ignored.
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (index >= 0 && index < letters.size() && listener != null
                && event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            listener.onTouchingLetterChanged(letters.get(index));
        }
        // Returning true keeps the view receiving the rest of the gesture's move events.
        return true;
    }
}
