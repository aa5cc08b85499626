/*
 * Draws a swipeable month calendar as a 6×7 grid of square day cells, and turns horizontal drags
 * into month changes and taps into date selection. Three months are painted side by side
 * (previous, current and next), each shifted by monthOffset page widths, and a Scroller animates
 * the view's scroll position so the current month sits in view. Each month's cells come from
 * buildMonthCells, which reuses cached cell objects and per-day totals loaded once per month from
 * AccountBookStorage; clearCache drops both so the next draw reloads them. setDate and the swipe
 * handler change year, month and monthOffset and then call updatePageIndices, so the neighbouring
 * pages and the page listener stay in step.
 */
package com.alvovik.account.view.calender;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.view.calendar2.CalendarDayNode;
import com.alvovik.account.view.calendar2.MonthCellDescriptor;
import com.alvovik.account.view.calendar2.XxtChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The grid is laid out in the coordinates of a single page, so dayRegions serve all three drawn
 * months as well as tap hit-testing.
 */
public class CalendarMonthView extends View {
    /**
     * the today
     */
    private Calendar todayCalendar;

    /**
     * 明天
     */
    private Calendar nextDayCalendar;

    /**
     * the custom view paint
     */
    protected Paint mPaint;

    /**
     * scrolls between months
     */
    private Scroller scroller;

    /**
     * the view width
     */
    private int viewWidth;

    /**
     * the view height
     */
    private int viewHeight;

    /**
     * view all date region
     */
    private final Region[][] dayRegions = new Region[6][7];
    /**
     * the touch slop
     */
    private int touchSlop;

    /**
     * The shown month, where month is 1-based (1..12): it wraps at 12 and 1, and month - 1 is what
     * gets passed to Calendar.MONTH.
     */
    private int year;
    private int month;

    /**
     * The neighbouring months drawn left and right of the current page; updatePageIndices keeps
     * them in step.
     */
    private int prevYear;
    private int prevMonth;

    private int nextYear;
    private int nextMonth;

    private boolean tracking;

    /**
     * The touch-down point, used as the reference for both drag distance and swipe direction.
     */
    private int downX;
    private int downY;

    /**
     * The scroll x of the current page, equal to viewWidth * monthOffset; a drag scrolls to this
     * base plus the finger's travel.
     */
    private int pageScrollBase;

    /**
     * The minimum horizontal travel that changes the month, set to 20% of the width; on a 1080 px
     * wide view this is 216 px.
     */
    private int swipeThreshold;

    /**
     * monthOffset counts pages swiped away from the month given to setDate (negative for earlier
     * months) and places the current month at x = viewWidth * monthOffset. scrollRow multiplies
     * viewHeight for the y position and is only ever set to 0 in this class.
     */
    private int monthOffset;
    private int scrollRow;

    /**
     * The selected day, in the int form produced by CalendarUtil.getDate; a cell counts as
     * selected when its own getDate value equals this.
     */
    private int selectedDate;
    private int solarTextSize;
    private int lunarTextSize;
    private int solarPointTextSize;
    private int horizontalPadding;
    private int verticalPadding;
    private int cornerRadius;
    private int smallTextSize;
    private boolean isLunar;
    private Context context;
    private CalendarPicker.OnDatePickedListener datePickedListener;
    /**
     * 监听月份变化
     */
    private CalendarPicker.PageChangeListener pageChangeListener;

    private AccountBookStorage storage;
    /**
     * Cell objects per month, keyed by CalendarUtil.getYearMonth and then by each cell's getDate
     * value; reusing them across draws means the lunar and holiday lookups run once per day.
     */
    private Map<Integer, SparseArray> monthCellCache;

    /**
     * Per-day totals and event status loaded from storage, with one query per month key;
     * clearCache empties it.
     */
    private Map<Integer, SparseArray<CalendarDayNode>> dayNodeCache;

    private XxtChineseCalendar chineseCalendar;
    private int selectedStrokeWidth;

    /**
     * The event icons are decoded once here; the white versions are drawn on the filled background
     * of a selected cell.
     */
    private Bitmap eventPointBitmap;
    private Bitmap eventAddBitmap;
    private Bitmap eventPointWhiteBitmap;
    private Bitmap eventAddWhiteBitmap;


    public CalendarMonthView(Context context) {
        super(context);
        todayCalendar = Calendar.getInstance(Locale.getDefault());
        nextDayCalendar = CalendarUtil.getNextDayTime();
        monthCellCache = new HashMap<>();
        dayNodeCache = new HashMap<>();
        // These sizes are given in dp or sp and converted to pixels further down, so every one of
        // these fields holds pixels once the constructor returns.
        smallTextSize = 10;
        verticalPadding = 7;
        horizontalPadding = 5;
        lunarTextSize = 12;
        solarTextSize = 16;
        cornerRadius = 2;
        this.context = context;
        isLunar = false;

        scroller = new Scroller(context);

        mPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);


        // The view starts with today selected.
        selectedDate = CalendarUtil.getDate(todayCalendar);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        solarTextSize = DensityUtils.sp2px(context, solarTextSize);
        lunarTextSize = DensityUtils.sp2px(context, lunarTextSize);
        storage = new AccountBookStorage(context);

        verticalPadding = DensityUtils.dp2px(context, verticalPadding);
        horizontalPadding = DensityUtils.dp2px(context, horizontalPadding);
        smallTextSize = DensityUtils.sp2px(context, smallTextSize);
        chineseCalendar = new XxtChineseCalendar();
        selectedStrokeWidth = DensityUtils.dp2px(context, 1.5F);
        cornerRadius = DensityUtils.dp2px(context, cornerRadius);

        eventPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point);
        eventAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_add);
        eventPointWhiteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_white);
        eventAddWhiteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_add_white);
    }

    /**
     * Redraws only when the mode actually changes.
     */
    public void setLunar(boolean isLunar) {
        if (this.isLunar == isLunar) {
            return;
        }
        this.isLunar = isLunar;
        invalidate();
    }

    /**
     * Only the superclass state is saved, so this view does not restore the shown month or the
     * selection.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves the scroll position and requests another
        // draw, which calls this method again; once the animation ends, a layout pass is requested
        // instead.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        int y;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running page animation so the finger takes over.
                scroller.forceFinished(true);
                tracking = true;
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float movedX = event.getX();
                float movedY = event.getY();
                float changeX = Math.abs(downX - movedX);
                float changeY = Math.abs(downY - movedY);
                // A mostly vertical move leaves the page where it is.
                if (changeY > changeX) {
                    break;
                }
                if (tracking && changeX > touchSlop) {
                    tracking = false;
                }
                // The page follows the finger: dragging left by d pixels scrolls to pageScrollBase
                // + d, which reveals the next month on the right.
                x = (int) (downX - event.getX()) + pageScrollBase;
                y = scrollRow * viewHeight;
                scrollToPosition(x, y);
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                float absX = Math.abs(downX - upX);
                // Travel beyond touchSlop counts as a swipe; anything shorter falls through to
                // handleTap.
                if (absX > touchSlop) {
                    if (downX > upX && Math.abs(downX - upX) >= swipeThreshold) {
                        // the next month
                        this.monthOffset++;
                        // Month 12 gives 13 % 13 = 0, which becomes January of the next year;
                        // months 1..11 simply add one.
                        month = (month + 1) % 13;
                        if (month == 0) {
                            month = 1;
                            year++;
                        }
                    } else if (downX < upX && Math.abs(downX - upX) >= swipeThreshold) {
                        // the pre month
                        this.monthOffset--;
                        // Month 1 gives 0, which becomes December of the previous year; month 12
                        // gives 11.
                        month = (month - 1) % 12;
                        if (month == 0) {
                            month = 12;
                            year--;
                        }
                    }
                    // A swipe shorter than swipeThreshold keeps month and monthOffset, so the
                    // scroll below snaps back to the same page, while the neighbours are still
                    // recomputed and the page listener still notified. Example: with width 1080, a
                    // left swipe of 300 px moves monthOffset from 0 to 1 and animates to x = 1080.
                    updatePageIndices();
                    x = viewWidth * monthOffset;
                    y = scrollRow * viewHeight;
                    scrollToPosition(x, y);
                    pageScrollBase = viewWidth * monthOffset;
                    break;
                }
                handleTap((int) upX, (int) upY);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is six rows of width/7 so the day cells are square; a width of 1050 px gives
        // a height of 900 px and 150 px cells. The height spec is never consulted.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 6 * width / 7;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;

        // The regions use truncated cell sizes, so with w = 1080 each cell is 154 px wide and the
        // last column ends at 1078.
        swipeThreshold = (int) (viewWidth * 0.2f);
        int cellWidth = (int) (w / 7f);
        int cellHeight = (int) (h / 6f);

        // Build the region of each day cell
        for (int i = 0; i < dayRegions.length; i++) {
            for (int j = 0; j < dayRegions[i].length; j++) {
                Region r = new Region();
                r.set(j * cellWidth, i * cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight);
                dayRegions[i][j] = r;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x;
        int y;
        // The three pages are drawn one width apart so a neighbour slides in during a drag; pages
        // further away are never drawn.
        x = viewWidth * (monthOffset - 1);
        y = viewHeight * (scrollRow);
        drawMonth(canvas, x, y, prevYear, prevMonth);
        x = viewWidth * monthOffset;
        y = (scrollRow) * viewHeight;
        drawMonth(canvas, x, y, year, month);
        x = viewWidth * (monthOffset + 1);
        y = viewHeight * (scrollRow);
        drawMonth(canvas, x, y, nextYear, nextMonth);

    }

    private void drawMonth(Canvas canvas, int x, int y, int year, int month) {
        int numRows = 6;
        // restore undoes the translation, so each month starts from the same canvas origin.
        canvas.save();
        canvas.translate(x, y);
        // The first draw of a month also triggers its storage query inside buildMonthCells.
        List<List<MonthCellDescriptor>> cells = buildMonthCells(year, month);
        initGridPaint();
        drawGrid(canvas);

        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < 7; j++) {
                MonthCellDescriptor cell = cells.get(i).get(j);
                Rect r = dayRegions[i][j].getBounds();
                drawDayCell(canvas, r, cell);
            }
        }
        canvas.restore();
    }

    // draw line
    private Paint gridPaint;

    private void initGridPaint() {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.color7));
        gridPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.0F));
    }

    /**
     * Draws 6 horizontal lines at y = 0, h … 5h and 7 vertical lines at x = 0, w … 6w using
     * truncated cell sizes; no line is drawn along the bottom or right edge.
     */
    private void drawGrid(Canvas canvas) {
        int w = (int) (viewWidth / 7f);
        int h = (int) (viewHeight / 6f);
        Path p = new Path();
        for (int i = 0; i < 6; i++) {
            p.reset();
            p.moveTo(0, h * i);
            p.lineTo(viewWidth, h * i);
            canvas.drawPath(p, gridPaint);
        }
        for (int i = 0; i < 7; i++) {
            p.reset();
            p.moveTo(w * i, 0);
            p.lineTo(w * i, viewHeight);
            canvas.drawPath(p, gridPaint);
        }
    }

    /**
     * 绘制每个item内容
     *
     * @param canvas
     * @param rect
     * @param cell
     */
    private void drawDayCell(Canvas canvas, Rect rect, MonthCellDescriptor cell) {

        String dateStr;
        mPaint.setAntiAlias(true);
        // Days from neighbouring months leave their cell blank.
        if (!cell.isCurrentMonth()) {
            return;

        }
        mPaint.setAlpha(0xFF);
        if (cell.isSelected()) {
            // The selected day gets a rounded rectangle in the expense colour behind it; its text
            // and icons switch to white further down.
            mPaint.setColor(getResources().getColor(R.color.cost_tv));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(selectedStrokeWidth);
            canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, mPaint);
        }

        // draw the day text
        mPaint.setStyle(Paint.Style.FILL);
        int textColor = getResources().getColor(R.color.color2);
        mPaint.setColor(textColor);
        // Days from the next day onward are faded to alpha 66 of 255. setColor replaces alpha as
        // well, so a later setColor for today or for the selection undoes this fading.
        if (cell.getDate().getTime() >= nextDayCalendar.getTime().getTime()) {
            mPaint.setAlpha(66);
        }
        mPaint.setTextSize(isLunar ? lunarTextSize : solarTextSize);
        Rect bounds = new Rect();
        if (isLunar) {
            dateStr = cell.getcCalendarValue() + "";
        } else {
            dateStr = cell.getValue() + "";
        }
        // Today's cell shows the today2 string instead of its number.
        if (cell.isToday()) {
            dateStr = context.getResources().getString(R.string.today2);
            mPaint.setColor(getResources().getColor(R.color.cost_tv));

        }
        if (cell.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.white));
        }
        mPaint.getTextBounds(dateStr, 0, dateStr.length(), bounds);
        // With centred alignment, x = left + padding + width/2 puts the text's left edge at the
        // padding; the baseline sits two vertical paddings plus half the text height below the
        // cell top.
        canvas.drawText(dateStr + "", rect.left + horizontalPadding
                        + bounds.width() / 2,
                rect.top + verticalPadding
                        + bounds.height() / 2
                        + verticalPadding,
                mPaint
        );

        // 判断事件状态
        int status = cell.getEventBillStatus();
        // Status 1 and status 2 each draw an icon in the top-right corner, inset by the paddings;
        // any other non-zero status draws no icon.
        if (!(status == 0)) {

            mPaint.setAlpha(0xFF);
            if (status == 1) { // 可添加
                if (cell.isSelected()) {
                    canvas.drawBitmap(eventAddWhiteBitmap, rect.right - horizontalPadding - eventAddBitmap.getWidth(),
                            rect.top + verticalPadding, mPaint);
                } else {
                    canvas.drawBitmap(eventAddBitmap, rect.right - horizontalPadding - eventAddBitmap.getWidth(),
                            rect.top + verticalPadding, mPaint);
                }
            } else if (status == 2) { // 有事件
                if (cell.isSelected()) {
                    canvas.drawBitmap(eventPointWhiteBitmap,
                            rect.right - horizontalPadding - eventPointBitmap.getWidth(), rect.top + verticalPadding, mPaint);
                } else {
                    canvas.drawBitmap(eventPointBitmap,
                            rect.right - horizontalPadding - eventPointBitmap.getWidth(), rect.top + verticalPadding, mPaint);
                }

            }
        }

        if (cell.getDate().getTime() >= nextDayCalendar.getTime().getTime()) {
            mPaint.setAlpha(66);
        }
        // Amounts use the small text size: hasDataType 1 shows only the expense, 2 only the
        // income, 3 both, and 0 nothing.
        int hasDataType = cell.getHasDataType();
        mPaint.setTextSize(smallTextSize);
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // This reference baseline lies below the cell centre by half the text height plus the
        // descent. Expenses are drawn one text height above it and income one text height below
        // it, so with type 3 the two lines stack.
        int centerVerticalBaseLine = rect.centerY() + (fm.descent - fm.ascent) / 2
                + fm.descent;
        if (hasDataType == 0) {
            return;
        }
        if (hasDataType == 1) { // 支出
            mPaint.setColor(getResources().getColor(R.color.cost_tv));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            // Fading is applied after the colour because setColor would otherwise clear it.
            dimIfFuture(cell);
            dateStr = "-" + cell.getFout();
            Rect bound = new Rect();
            mPaint.getTextBounds(dateStr, 0, dateStr.length(), bound);
            canvas.drawText(dateStr,
                    rect.left + horizontalPadding + bound.width() / 2,
                    centerVerticalBaseLine + verticalPadding
                            - bound.height(), mPaint);
        } else if (hasDataType == 2) { // 收入
            mPaint.setColor(getResources().getColor(R.color.income_tv));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            dimIfFuture(cell);
            dateStr = "+" + cell.getFin();
            Rect bound = new Rect();
            mPaint.getTextBounds(dateStr, 0, dateStr.length(), bound);
            canvas.drawText(dateStr,
                    rect.left + horizontalPadding + bound.width() / 2,
                    centerVerticalBaseLine + verticalPadding
                            + bound.height(), mPaint);
        } else if (hasDataType == 3) { // both
            mPaint.setColor(getResources().getColor(R.color.cost_tv));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            dimIfFuture(cell);
            dateStr = "-" + cell.getFout();
            Rect dateRect = new Rect();
            mPaint.getTextBounds(dateStr, 0, dateStr.length(), dateRect);
            canvas.drawText(dateStr,
                    rect.left + horizontalPadding + dateRect.width() / 2,
                    centerVerticalBaseLine + verticalPadding
                            - dateRect.height(), mPaint);

            mPaint.setColor(getResources().getColor(R.color.income_tv));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }

            dimIfFuture(cell);
            dateStr = "+" + cell.getFin();
            Rect dateRect2 = new Rect();
            mPaint.getTextBounds(dateStr, 0, dateStr.length(), dateRect2);
            canvas.drawText(dateStr,
                    rect.left + horizontalPadding + dateRect2.width() / 2,
                    centerVerticalBaseLine + verticalPadding + dateRect2.height(),
                    mPaint);
        }
    }


    /**
     * Fades the paint for dates at or after nextDayCalendar, so it has to run after setColor.
     */
    private void dimIfFuture(MonthCellDescriptor cell) {
        if (cell.getDate().getTime() >= nextDayCalendar.getTime().getTime()) {
            mPaint.setAlpha(66);
        }
    }

    public void setPageChangeListener(CalendarPicker.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnDatePickedListener(CalendarPicker.OnDatePickedListener listener) {
        this.datePickedListener = listener;
    }

    /**
     * Drops both caches so the next draw builds new cells and queries storage again.
     */
    void clearCache() {
        monthCellCache.clear();
        dayNodeCache.clear();
        requestLayout();
        invalidate();
    }

    /**
     * Resets monthOffset to 0 so the given month becomes page 0, then move() animates the scroll
     * back to x = 0; selectedDate is left unchanged.
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        scrollRow = 0;
        monthOffset = 0;
        updatePageIndices();
        requestLayout();
        invalidate();
        move();
    }

    public void move() {
        int x = 0;
        int y = 0;
        // Subtracting the scroller's final x turns the target x = 0 into the delta that
        // startScroll expects.
        animateScroll(x - scroller.getFinalX(), y);
        pageScrollBase = viewWidth * monthOffset;
        requestLayout();
        invalidate();

    }

    /**
     * Converts an absolute target into deltas measured from where the last animation ends.
     */
    private void scrollToPosition(int x, int y) {
        animateScroll((x - scroller.getFinalX()), y - scroller.getFinalY());
    }


    /**
     * Selects today and notifies the listener, then scrolls to page 0. It does not change year or
     * month, so the caller sets the month first, as CalendarPicker.setToday does.
     */
    public void moveToToday() {
        selectedDate = CalendarUtil.getDate(todayCalendar);
        if (null != datePickedListener) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }
        int x = 0;
        int y = 0;
        animateScroll(x - scroller.getFinalX(), y);
        pageScrollBase = viewWidth * monthOffset;
        requestLayout();
        invalidate();

    }

    // 传递进来的是目标时间，而不是今天
    void setDate(int date) {
        // The int is widened to long for CalendarUtil.getYear and getMonth. The same value becomes
        // selectedDate through moveToToday(date), so the day only shows as selected if the value
        // has the form CalendarUtil.getDate produces.
        long timeMillis = date;
        year = CalendarUtil.getYear(timeMillis);
        month = CalendarUtil.getMonth(timeMillis);
        scrollRow = 0;
        monthOffset = 0;
        updatePageIndices();
        requestLayout();
        invalidate();
        moveToToday(date);
    }

    /**
     * Selects date without notifying the listener, then scrolls back to page 0.
     */
    public void moveToToday(int date) {
        selectedDate = date;
        int x = 0;
        int y = 0;
        animateScroll(x - scroller.getFinalX(), y);
        pageScrollBase = viewWidth * monthOffset;
        requestLayout();
        invalidate();
    }

    /**
     * Each animation starts from the previous animation's final position and lasts 500 ms, so
     * chained calls build on the last target rather than on the frame currently on screen.
     */
    private void animateScroll(int x, int y) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, y, 500);
        invalidate();
    }

    /**
     * Region bounds are page-local and touch points are view-local, so they line up with the
     * current month once it is scrolled fully into view.
     */
    private void handleTap(int x, int y) {
        for (int i = 0; i < dayRegions.length; i++) {
            for (int j = 0; j < dayRegions[i].length; j++) {
                Region region = dayRegions[i][j];
                if (region.contains(x, y) == true) {
                    Calendar dateClicked = getCellDate(year, month, i, j);
                    // Cell (2,0) always falls on day 9 to 15 of the shown month, so comparing
                    // against its month rejects taps on the leading or trailing days of
                    // neighbouring months.
                    if (dateClicked.get(Calendar.MONTH) + 1 != getCellDate(year, month, 2, 0)
                            .get(Calendar.MONTH) + 1) {
                        return;
                    }
                    selectedDate = CalendarUtil.getDate(dateClicked);
                    invalidate();
                    if (datePickedListener != null)
                        datePickedListener.onDatePicked(dateClicked);
                }
            }
        }
    }

    private void updatePageIndices() {

        // Example: month 12 gives next month 1 of year + 1 and previous month 11 of the same year;
        // month 1 gives previous month 12 of year - 1.
        nextYear = prevYear = year;
        nextMonth = month + 1;
        prevMonth = month - 1;
        if (month == 12) {
            nextYear++;
            nextMonth = 1;
        }
        if (month == 1) {
            prevYear--;
            prevMonth = 12;
        }

        if (pageChangeListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, so set(year, month, 0) names day 0 of the following
            // month, which a lenient Calendar rolls back to the last day of the shown month; for
            // month 3 this is the last day of March.
            calendar.set(year, month, 0);
            pageChangeListener.onPageChangeListener(calendar);
        }
    }

    /**
     * Creates a MonthCellDescriptor for each of the 6x7 cells shown for the month.
     *
     * @param year
     * @param month
     * @return the cells, row by row
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    List<List<MonthCellDescriptor>> buildMonthCells(int year, int month) {
        /*
         * 初始化，获取一个月的yearMonth为key
         */
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Starts on the 1st of the requested month; month is 1-based here, hence month - 1.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int yearMonth = CalendarUtil.getYearMonth(calendar.getTime());
        // This is null for a month not yet built; the loop below creates it.
        SparseArray monthCells = monthCellCache.get(yearMonth);
        List<List<MonthCellDescriptor>> result = new ArrayList<>();

        // 调整到日历7*6格子回到首位，用以取当前月所有天的cell
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfTheMonthWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Grid starts on Monday, whatever the locale's first day of week. changeVal ends in -6..0,
        // so the first cell is 0 to 6 days before the 1st.
        int changeVal = Calendar.MONDAY - firstDayOfTheMonthWeekday;

        // Example: a month starting on a Wednesday (DAY_OF_WEEK 4) gives 2 - 4 = -2, so the first
        // cell is the Monday two days earlier; a Sunday start gives 2 - 1 = 1, which becomes -6.
        if (changeVal > 0) {
            changeVal = changeVal - 7;
        }
        calendar.add(Calendar.DAY_OF_MONTH, changeVal);

        // start and end are the dates of the first and 42nd cells, which bounds the storage query
        // to exactly what the grid shows.
        int start = CalendarUtil.getDate(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, 41);
        int end = CalendarUtil.getDate(calendar);

        // 从缓存中获取一下
        SparseArray<CalendarDayNode> dateTimeIdMoneyMap = dayNodeCache.get(yearMonth);
        // Only the first build of a month queries storage; a null result is stored as well, but
        // get returns null again, so that month is queried again on every build.
        if (dateTimeIdMoneyMap == null) {
            dateTimeIdMoneyMap = storage.selectByDateCount(
                    CalendarUtil.date2TimeMilis(start * 1000000L),
                    CalendarUtil.date2TimeMilis(end * 1000000L));
            dayNodeCache.put(yearMonth, dateTimeIdMoneyMap);
        }


        // Rewinds to the first cell before filling the rows.
        calendar.add(Calendar.DAY_OF_MONTH, -41);
        while (result.size() < 6) {
            List<MonthCellDescriptor> resultWeek = new ArrayList<MonthCellDescriptor>();
            result.add(resultWeek);

            for (int i = 0; i < 7; i++) {
                Date date = calendar.getTime();
                int dateInt = CalendarUtil.getDate(date);
                if (monthCells == null) {
                    monthCells = new SparseArray();
                }
                MonthCellDescriptor cell = (MonthCellDescriptor) monthCells
                        .get(dateInt);
                // New cells get the fixed facts of their day, and reused cells keep them, so the
                // todayCalendar captured in the constructor decides isToday for as long as the
                // cache lives.
                if (cell == null) {
                    cell = new MonthCellDescriptor();
                    cell.setDate(date);
                    cell.setCurrentMonth(calendar.get(Calendar.MONTH) + 1 == month);
                    cell.setToday(dateInt == CalendarUtil.getDate(todayCalendar.getTime()));

                    int solarCalendarValue = calendar.get(Calendar.DAY_OF_MONTH);
                    cell.setValue(solarCalendarValue);
                    // chineseCalendar receives the 0-based Calendar.MONTH, unlike the 1-based
                    // month used elsewhere in this class.
                    chineseCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), solarCalendarValue);
                    cell.setcCalendarValue(chineseCalendar.getChinese(888));
                    String holidayDesc = chineseCalendar.getSpecialDay(888);
                    cell.setRest(holidayDesc);
                }
                // Stored totals are applied on every build, to reused and new cells alike,
                // whenever a node exists for that day.
                if (dateTimeIdMoneyMap != null) {
                    CalendarDayNode node = dateTimeIdMoneyMap.get(dateInt);
                    if (node != null) {
                        cell.setHasDataType(node.type);
                        cell.setFin(node.fin);
                        cell.setFout(node.fout);
                        cell.setEventBillStatus(node.eventBillStatus);
                    }
                }

                // Selection is recomputed on each build because selectedDate changes without the
                // caches being cleared.
                boolean isSelected = dateInt == selectedDate;
                cell.setSelected(isSelected);
                monthCells.put(dateInt, cell);
                resultWeek.add(cell);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // A month's SparseArray also holds the leading and trailing days of its neighbours, keyed
        // by their own dates and kept separate from those months' own entries.
        monthCellCache.put(yearMonth, monthCells);
        return result;
    }


    /**
     * Returns the date of a grid cell without using the caches. Sunday minus the weekday, pulled
     * into -7..-1, plus one lands on the same Monday start as buildMonthCells: a month beginning
     * on a Sunday gives 1 - 1 = 0, then -7, then +1 = -6, so cell (0,0) is six days before the
     * 1st.
     */
    Calendar getCellDate(int year, int month, int row, int col) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int firstDayOfTheMonthWeekday = calendar.get(Calendar.DAY_OF_WEEK);

        int changeVal = Calendar.SUNDAY - firstDayOfTheMonthWeekday;

        if (changeVal >= 0) {
            changeVal = changeVal - 7;
        }
        calendar.add(Calendar.DAY_OF_MONTH, changeVal);

        calendar.add(Calendar.DAY_OF_MONTH, row * 7 + col + 1);
        return calendar;
    }

}
