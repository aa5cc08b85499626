/*
 * Draws a horizontal strip of reminder dates for one EventDayNode, with the next reminder
 * enlarged, shown with its time and marked by an icon. setParams is the entry point:
 * buildRemindTimes fills remindTimes from the node's loop settings and updateNextRemindX finds the
 * icon position. The layout and redraw requests then make onMeasure and onDraw walk the same list.
 * Each walk calls formatRemindText per entry; it returns the label and also sets the paint's
 * color, size and typeface, so measureText must come after it.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EventDayRemindView extends View {
    private Paint paint;

    /**
     * These sizes and the spacing below start as dp or sp values and become pixels only in the
     * constructor.
     */
    private int textSize = 15;
    private int ellipsisTextSize = 15;
    private int highlightTextSize = 20;

    /**
     * Reminder times in display order. The value -1 stands for an ellipsis before the shown range
     * and -2 for an ellipsis after it; both are drawn as ". . .".
     */
    private List<Long> remindTimes;
    private int itemSpacing = 47;
    private Context context;
    private String mdPattern;
    private String ymdPattern;
    private int normalColor;
    private int highlightColor;
    private Bitmap nextBitmap;
    private int baselineY = 32;
    private int totalWidth;
    private int paddingStart;
    private int paddingEnd;
    private int viewHeight;
    private EventDayNode node;
    /**
     * Icon position measured from the first label, without the half-screen lead; it keeps its old
     * value when the status is 1.
     */
    private int nextRemindX;
    private int screenWidth;

    public EventDayRemindView(Context context) {
        this(context, null);
    }

    public EventDayRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventDayRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        screenWidth = ScreenUtils.getScreenWidth(context);

        itemSpacing = DensityUtils.dp2px(context, itemSpacing);

        mdPattern = context.getString(R.string.md_pattern_slash);
        ymdPattern = context.getString(R.string.ymd_pattern_slash);

        normalColor = context.getResources().getColor(R.color.white_50);
        highlightColor = context.getResources().getColor(R.color.white);

        textSize = DensityUtils.sp2px(context, textSize);
        ellipsisTextSize = DensityUtils.sp2px(context, ellipsisTextSize);
        highlightTextSize = DensityUtils.sp2px(context, highlightTextSize);

        nextBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event_day_next_remind);

        baselineY = DensityUtils.dp2px(context, baselineY);
    }

    public void setParams(EventDayNode node) {
        this.node = node;

        buildRemindTimes();

        updateNextRemindX();

        // A layout pass is needed, not just a redraw, because the strip's width depends on the new
        // list.
        requestLayout();

        invalidate();
    }

    public int getNextRemindX() {
        return nextRemindX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (node == null) {
            return ;
        }
        long nextRemindTime = node.getNextRemindTime();
        int status = node.getStatus();

        int width = 0;
        // width adds up the widths of the labels already drawn, and each label also moves right by
        // itemSpacing per index, so label i starts at screenWidth / 2 + width + i × itemSpacing.
        for (int i = 0; i < remindTimes.size(); i++) {
            long remindTime = remindTimes.get(i);
            String date = formatRemindText(remindTime, nextRemindTime, status);

            // The next reminder gets two lines. Its getDateHm time is drawn at the normal size,
            // half its height below the baseline. The date sits above it at the highlight size,
            // centered over the time by half the difference of their widths.
            if (remindTime == nextRemindTime) {
                Rect rect = new Rect();
                String dateHm = CalendarUtil.getDateHm(nextRemindTime);
                paint.setTextSize(textSize);
                paint.getTextBounds(dateHm, 0, dateHm.length(), rect); // 测量长方形的位置,画在长方形中间位置

                canvas.drawText(CalendarUtil.getDateHm(nextRemindTime), screenWidth / 2 + width + itemSpacing * i, baselineY + rect.height() / 2, paint);

                // 下次提醒日期位置 左右居中
                Rect rect2 = new Rect();
                paint.setTextSize(highlightTextSize);
                paint.getTextBounds(date, 0, date.length(), rect2); // 测量长方形的位置,画在长方形中间位置
                canvas.drawText(date, screenWidth / 2 + width + itemSpacing * i + rect.width() / 2 - rect2.width() / 2, baselineY - rect.height() / 2 - highlightTextSize / 2, paint);

                // 下次提醒图标
                if (status != 1) {
                    // The icon is centered under the date label, just below the time line.
                    canvas.drawBitmap(nextBitmap, screenWidth / 2 + width + paint.measureText(date) / 2 + itemSpacing * i - nextBitmap.getWidth() / 2, ellipsisTextSize + baselineY, paint);
                    this.nextRemindX = (int) (width + paint.measureText(date) / 2 + itemSpacing * i - nextBitmap.getWidth() / 2);
                }
            } else {
                canvas.drawText(date, screenWidth / 2 + width + itemSpacing * i, baselineY, paint);
            }

            // For the next reminder the paint is still at highlightTextSize, the size
            // formatRemindText chose, so this width matches what onMeasure adds.
            width += paint.measureText(date);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without a fixed height the strip takes 60 dp.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = DensityUtils.dp2px(context, 60);
        } else {
            viewHeight = heightSize;
        }

        if (node != null) {
            long nextRemindTime = node.getNextRemindTime();
            int status = node.getStatus();

            int width = 0;
            for (int i = 0; i < remindTimes.size(); i++) {
                long remindTime = remindTimes.get(i);
                String date = formatRemindText(remindTime, nextRemindTime, status);
                width += paint.measureText(date);

            }

            // Covers the labels, one itemSpacing between each pair, and a full screen width: half
            // before the first label, where drawing starts, and half after the last. Example: a
            // 1080 px screen, labels summing to 600 px, 5 entries and 120 px spacing give 1080 +
            // 600 + 480 = 2160. Before any node is set, totalWidth stays 0.
            totalWidth = screenWidth + width + (remindTimes.size() - 1) * itemSpacing;
        }

        setMeasuredDimension(totalWidth, viewHeight);
    }

    /**
     * Builds the list as an optional -1, then earlier reminders up to the next one, then up to 12
     * later ones, then an optional -2. An endRemindTime of 0 means no end. Later points stop
     * before the first one past the end, or right after the one equal to it. A -2 is added only
     * when all 12 later points went in and either remindCount is -1 or the twelfth point is still
     * before the end.
     */
    private void buildRemindTimes() {
        if (remindTimes == null) {
            remindTimes = new ArrayList<>();
        }
        remindTimes.clear();

        long endRemindTime = node.getEndRemindTime();
        int loopInterval = node.getLoopInterval();
        int loopType = node.getLoopType();
        int remindCount = node.getRemindCount();
        long nextRemindTime = node.getNextRemindTime();
        long firstRemindTime = node.getFirstRemindTime();

        // 按月循环
        if (loopType == 0) {
            int startMonth = CalendarUtil.timeMilis2Month(firstRemindTime);
            int nextMonth = CalendarUtil.timeMilis2Month(nextRemindTime);
            int startYear = CalendarUtil.timeMilis2Year(firstRemindTime);
            int nextYear = CalendarUtil.timeMilis2Year(nextRemindTime);

            // Counts loop intervals between the first and next reminders; loopInterval must not be
            // 0 here, or the integer division throws ArithmeticException. Example: first in
            // January 2020, next in March 2022, interval 1 gives (2 × 12 + 3 − 1) / 1 = 26.
            int diffMonths = ((nextYear - startYear) * 12 + nextMonth - startMonth) / loopInterval;
            // Moves the start forward so only the last 12 intervals remain. For 26 it advances 14
            // months to March 2021, and the loop below reaches March 2022 at its thirteenth step.
            if (diffMonths > 12) {
                // 过往一年以前的省略
                firstRemindTime = CalendarUtil.getDiffMonth(firstRemindTime, (diffMonths - 12) * loopInterval);
                remindTimes.add((long) -1);
            }
            // 开始提醒点-当前的最近提醒点
            for (int i = 0; i <= 12; i++) {
                // The list stops at exact equality with the next reminder; if no step lands on it,
                // all 13 points are added.
                long calTime1 = CalendarUtil.getDiffMonth(firstRemindTime, i * loopInterval);
                remindTimes.add(calTime1);

                // 已经到达最近提醒点
                if (calTime1 == nextRemindTime) {
                    break;
                }
            }

            // 最近提醒点之后的12个提醒点
            for (int i = 1; i <= 12; i++) {
                long calTime2 = CalendarUtil.getDiffMonth(nextRemindTime, i * loopInterval);

                if (calTime2 > endRemindTime && endRemindTime != 0) {
                    break;
                }
                remindTimes.add(calTime2);

                if (calTime2 == endRemindTime) {
                    break;
                }
                if (i == 12 && (remindCount == -1 || calTime2 < endRemindTime)) {
                    remindTimes.add((long) -2);
                }
            }
        } else if (loopType == 1) {
            // 开始提醒点-当前的最近提醒点（12个可用）
            for (int i = 12; i > 0; i--) {
                // Loop type 1 steps in days, type 2 in 7-day weeks and type 3 in years. Each walks
                // back 12 steps from the next reminder and keeps, in ascending order, only points
                // at or after firstRemindTime.
                long calTime1 = CalendarUtil.getDiffDay(nextRemindTime, i * -1 * loopInterval);
                // The -1 goes first when the point 12 steps back lies before firstRemindTime.
                if (i == 12 && calTime1 < firstRemindTime) {
                    remindTimes.add((long) -1);
                }
                if (calTime1 >= firstRemindTime) {
                    remindTimes.add(calTime1);
                }
            }

            // 最近提醒点及之后的12个提醒点
            for (int i = 0; i <= 12; i++) {
                // Starts at i = 0, so the next reminder itself is added here, whereas in the
                // monthly branch the backward loop already added it.
                long calTime2 = CalendarUtil.getDiffDay(nextRemindTime, i * loopInterval);

                if (calTime2 > endRemindTime && endRemindTime != 0) {
                    break;
                }
                remindTimes.add(calTime2);

                if (calTime2 == endRemindTime) {
                    break;
                }

                if (i == 12 && (remindCount == -1 || calTime2 < endRemindTime)) {
                    remindTimes.add((long) -2);
                }
            }
        } else if (loopType == 2) {
            // 开始提醒点-当前的最近提醒点（12个可用）
            for (int i = 12; i > 0; i--) {
                long calTime1 = CalendarUtil.getDiffDay(nextRemindTime, i * -7 * loopInterval);
                if (i == 12 && calTime1 < firstRemindTime) {
                    remindTimes.add((long) -1);
                }
                if (calTime1 >= firstRemindTime) {
                    remindTimes.add(calTime1);
                }
            }

            // 最近提醒点及之后的12个提醒点
            for (int i = 0; i <= 12; i++) {
                long calTime2 = CalendarUtil.getDiffDay(nextRemindTime, i * 7 * loopInterval);

                if (calTime2 > endRemindTime && endRemindTime != 0) {
                    break;
                }
                remindTimes.add(calTime2);

                if (calTime2 == endRemindTime) {
                    break;
                }

                if (i == 12 && (remindCount == -1 || calTime2 < endRemindTime)) {
                    remindTimes.add((long) -2);
                }
            }
        } else if (loopType == 3) {
            // 开始提醒点-当前的最近提醒点（12个可用）
            for (int i = 12; i > 0; i--) {
                long calTime1 = CalendarUtil.getDiffYear(nextRemindTime, i * -1 * loopInterval);
                if (i == 12 && calTime1 < firstRemindTime) {
                    remindTimes.add((long) -1);
                }
                if (calTime1 >= firstRemindTime) {
                    remindTimes.add(calTime1);
                }
            }

            // 最近提醒点及之后的12个提醒点
            for (int i = 0; i <= 12; i++) {
                long calTime2 = CalendarUtil.getDiffYear(nextRemindTime, i * loopInterval);

                if (calTime2 > endRemindTime && endRemindTime != 0) {
                    break;
                }
                remindTimes.add(calTime2);

                if (calTime2 == endRemindTime) {
                    break;
                }

                if (i == 12 && (remindCount == -1 || calTime2 < endRemindTime)) {
                    remindTimes.add((long) -2);
                }
            }
        }
    }

    /**
     * Repeats onDraw's walk without drawing, so nextRemindX is known right after setParams, before
     * the first draw. formatRemindText leaves the paint at highlightTextSize for the next
     * reminder, giving the same measureText result as in onDraw. The walk stops at the first entry
     * equal to nextRemindTime.
     */
    private void updateNextRemindX() {
        if (node == null) {
            return;
        }

        long nextRemindTime = node.getNextRemindTime();
        int status = node.getStatus();

        int width = 0;
        for (int i = 0; i < remindTimes.size(); i++) {
            long remindTime = remindTimes.get(i);
            String date = formatRemindText(remindTime, nextRemindTime, status);

            if (remindTime == nextRemindTime) {
                Rect rect = new Rect();
                String dateHm = CalendarUtil.getDateHm(nextRemindTime);
                paint.getTextBounds(dateHm, 0, dateHm.length(), rect); // 测量长方形的位置,画在长方形中间位置

                // 下次提醒日期位置 左右居中
                Rect rect2 = new Rect();
                paint.getTextBounds(date, 0, date.length(), rect2); // 测量长方形的位置,画在长方形中间位置
                if (status != 1) {
                    this.nextRemindX = (int) (width + paint.measureText(date) / 2 + itemSpacing * i - nextBitmap.getWidth() / 2);
                    return;
                }
            }

            width += paint.measureText(date);
        }
    }

    /**
     * Picks each entry's text and style and applies the style to the shared paint. The typeface is
     * reset first, so the bold set for the next reminder does not carry over to later labels. With
     * status 1 every entry uses the normal color and size, and negative markers become an
     * ellipsis.
     */
    private String formatRemindText(long remindTime, long nextRemindTime, int status) {
        paint.setTypeface(Typeface.DEFAULT); // 清除粗体信息
        String date = "";
        if (status == 1) {
            paint.setColor(normalColor);
            paint.setTextSize(textSize);

            date = remindTime < 0 ? ". . ." : CalendarUtil.format2String(remindTime, mdPattern, ymdPattern);
        } else if (remindTime == (long) -1) {
            // 更早的提醒点 省略号
            paint.setColor(normalColor);
            paint.setTextSize(textSize);
            date = ". . .";
        } else if (remindTime == (long) -2) {
            // 无穷提醒 省略号
            paint.setColor(highlightColor);
            paint.setTextSize(ellipsisTextSize);
            date = ". . .";
        } else if (remindTime < nextRemindTime) {
            paint.setColor(normalColor);
            paint.setTextSize(textSize);

            date = CalendarUtil.format2String(remindTime, mdPattern, ymdPattern);
        } else if (remindTime == nextRemindTime) {
            paint.setColor(highlightColor);
            paint.setTextSize(highlightTextSize);
            // 日期高亮 加粗
            paint.setTypeface(Typeface.DEFAULT_BOLD);

            date = CalendarUtil.format2String(remindTime, mdPattern, ymdPattern);
        } else {
            paint.setColor(highlightColor);
            paint.setTextSize(textSize);

            date = CalendarUtil.format2String(remindTime, mdPattern, ymdPattern);
        }
        return date;
    }
}
