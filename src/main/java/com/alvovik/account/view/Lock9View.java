/*
 * Tracks one finger over a 3x3 grid of dots, kept square by taking the height from the width. Each
 * down or move event links any dot whose centre lies within a third of a cell of the finger, never
 * the same dot twice. Lifting turns the linked indexes into the pattern string and clears them; a
 * cancel clears them without reporting. Drawing reads the same list, so the pad shows what will be
 * reported.
 */
package com.alvovik.account.view;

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
 * The 3x3 pattern pad of the app lock. A finger drawn across the dots links them in order; when it
 * lifts, the linked dots' numbers (1 to 9, row by row) go to the CallBack as one string, e.g.
 * "1235", and the pad clears.
 */
public class Lock9View extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<Integer> linked = new ArrayList<>();

    private float touchX, touchY;

    private CallBack callBack;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width unless the parent's height spec fixes or limits it.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * The grid is centred in the view: in a 300 x 400 view the cells are 100, so index 4, the
     * middle dot, lies at (150, 200).
     */
    private float centerX(int index) {
        return (getWidth() - 3 * cellSize()) / 2 + (index % 3 + 0.5f) * cellSize();
    }

    private float centerY(int index) {
        return (getHeight() - 3 * cellSize()) / 2 + (index / 3 + 0.5f) * cellSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // The hit radius is a third of a cell and the centres are a whole cell apart,
                    // so one event links at most one dot. A dot the finger never comes that close
                    // to stays unlinked, even if it lies between two linked ones.
                    if (!linked.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < cellSize() / 3) {
                        linked.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!linked.isEmpty()) {
                    StringBuilder pattern = new StringBuilder();
                    for (int index : linked) {
                        // Indexes 0 to 8 become the digits 1 to 9, so indexes 0, 1, 2, 4 give
                        // "1235".
                        pattern.append(index + 1);
                    }
                    // The list is cleared before the callback runs, so the pad is already empty
                    // whatever the callback does.
                    linked.clear();
                    if (callBack != null) {
                        callBack.onFinish(pattern.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                linked.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int linkedColor = getResources().getColor(R.color.color_pink);
        paint.setColor(linkedColor);
        for (int i = 1; i < linked.size(); i++) {
            canvas.drawLine(centerX(linked.get(i - 1)), centerY(linked.get(i - 1)),
                    centerX(linked.get(i)), centerY(linked.get(i)), paint);
        }
        if (!linked.isEmpty()) {
            int last = linked.get(linked.size() - 1);
            // While the finger is down, a line runs from the last linked dot to the finger. After
            // a lift the list is empty, so no line is drawn.
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean isLinked = linked.contains(i);
            paint.setColor(isLinked ? linkedColor : getResources().getColor(R.color.color5_tv));
            paint.setStyle(isLinked ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), cellSize() / 4, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    public interface CallBack {
        void onFinish(String password);
    }
}
