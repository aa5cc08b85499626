/*
 * Draws a scrollable month calendar as a six-row, seven-column grid whose weeks start on Monday.
 * Each day shows its number (or lunar text), an event marker, and expense and income amounts
 * loaded from AccountBookStorage. onDraw paints the previous, current and next months side by side
 * at (pageIndex - 1), pageIndex and (pageIndex + 1) times viewWidth, and the Scroller moves the
 * view's scroll x between those pages. A short tap selects a cell and a horizontal swipe of at
 * least a fifth of the width changes the month; both update year, month, pageIndex and
 * selectedDate, and refreshPageState then recomputes the neighbour months and notifies the
 * listeners.
 */
package com.alvovik.account.view.calendar2;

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
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日历控件的月视图
 */
public class CalendarMonthView extends View {

    /**
     * Alpha, out of 255, used to dim the day text and amounts of dates on or after futureBoundary;
     * 66 is about a quarter of full opacity.
     */
    private static final int DESELECT_TEXT_ALPHA = 66;//未选择日期文本的透明度
    private static final int SELECTED_TEXT_ALPHA = 255;//选择日期文本的透明度


    // 页面切换listener
    OnPageChangeListener pageListener;
    // 选择日期，并把日期给上层Activity
    OnDatePickedListener datePickedListener;

    /**
     * Notified alongside datePickedListener with the same selected date whenever a date is picked
     * or the page changes, except from setDateForWeek.
     */
    OnDatePickedWeekListener datePickedWeekListener;


    // 主要用于swipe切换月份
    int viewWidth;
    /**
     * Set in onSizeChanged; verticalOffset times viewHeight gives the y offset used for both
     * drawing and scrolling.
     */
    int viewHeight;

    // 锚定日期，格式20160628
    private int anchorDate;

    /**
     * Year and month of the page at pageIndex; month is 1-based (1 to 12) throughout, unlike
     * Calendar.MONTH, which is why getMonthCells subtracts one.
     */
    private int year;
    private int month;

    // 上一个月份、后一个月份
    private int prevYear;
    /**
     * Kept consistent with year and month by refreshPageState, which has to run after every change
     * of year or month so onDraw paints the right neighbours.
     */
    private int prevMonth;
    private int nextYear;
    private int nextMonth;

    /**
     * Top y of the grid row that holds the selected (or anchor) date, read from column 1 of
     * cellRegions and exposed by getSelectPosition.
     */
    private int selectPosition;//选择的row

    /**
     * Height of one row in px (viewHeight / 6), exposed through getCellHeight.
     */
    private int cellHeight;

    /**
     * Vertical page offset, multiplied by viewHeight for drawing and scrolling; every setter shown
     * resets it to 0.
     */
    private int verticalOffset;


    // 日历字格的宽度
    int cellInnerWidth;

    private Bitmap eventDotBitmap;//事件点图片
    private Bitmap addDotBitmap;//事件点图片
    private Bitmap whiteDotBitmap;
    private Bitmap whiteAddDotBitmap;


    /**
     * Minimum horizontal swipe in px for a month change: a fifth of viewWidth, e.g. 140 for a view
     * 700 px wide.
     */
    private int touchThreshold;
    /**
     * Scroll x at which the current page rests (viewWidth times pageIndex); drag distances are
     * added to it while the finger moves.
     */
    private int baseScrollX;
    /**
     * Set by computeScroll while the Scroller still runs, and read through isSlide.
     */
    private boolean sliding;//是否正在滑动



    private XxtChineseCalendar lunarCalendar;
    private int selectStrokeWidth;
    private int dayTextSize;
    private int lunarTextSize;
    private int dataTextSize;


    private int horizontalPadding;//水平间距
    private int verticalPadding;//垂直间距

    private int cornerRadius;//圆角r
    private Context hostContext;


    private boolean dragging;
    private int lastPointX, lastPointY;
    private int touchSlop;

    private Scroller scroller;
    /**
     * Drives the highlight built in getMonthCells, the selected row, and the Calendar passed to
     * every listener.
     */
    int selectedDate;//当前选择的日期20160628

    /**
     * Hit and layout rectangles in local page coordinates, rebuilt in onSizeChanged; until then
     * each entry is null, which refreshPageState and setDateForWeek check for.
     */
    private final Region[][] cellRegions = new Region[6][7];//6行7列


    /**
     * Page n is drawn at x = n times viewWidth, so the scroll x that shows it is viewWidth times
     * pageIndex. Swipes, and taps in other months, change it by one; setDate, setDate(y, m) and
     * setDateForWeek reset it to 0.
     */
    private int pageIndex;

    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);

    private boolean lunarMode;

    private Calendar todayCalendar = Calendar.getInstance(Locale.getDefault());

    /**
     * Keyed by the date int of a month's 1st; each value maps a day's date int to its
     * MonthCellDescriptor, which later draws of that month reuse.
     */
    Map<Integer, SparseArray> monthCache;//月份cache


    private Paint gridPaint, titlePaint;

    AccountBookStorage bookStorage;

    /**
     * Per-month day nodes from AccountBookStorage, under the same key as monthCache, holding the
     * amount type, income, expense and event status that are copied into cells; each month is
     * queried once until clearCache.
     */
    private Map<Integer, SparseArray<CalendarDayNode>> dayNodeCache;//天 缓存

    /**
     * Computed once in the constructor and never reassigned in the shown code; cells whose date is
     * at or after it get dimmed text and amounts.
     */
    private Calendar futureBoundary;//明天的时间

    public CalendarMonthView(Context context) {
        this(context, null);
    }

    /**
     * Starts on the current year and month, then fills the size fields in sp or dp units; init
     * converts them to px in place, so these assignments have to come before init.
     */
    public CalendarMonthView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        year = CalendarUtil.getYear();
        month = CalendarUtil.getMonth();

        todayCalendar = Calendar.getInstance(Locale.getDefault());
        monthCache = new HashMap<Integer, SparseArray>();
        dayNodeCache = new HashMap<Integer, SparseArray<CalendarDayNode>>();
        futureBoundary = CalendarUtil.getNextDayTime();

        dataTextSize = 10;//数据文本size sp
        verticalPadding = 6;//垂直padding dp
        horizontalPadding = 4;//水平padding dp
        lunarTextSize = 12;//农历文本大小
        dayTextSize = 16;//日期文本大小
        cornerRadius = 2;
        lunarMode = false;
        init(cxt);
    }


    /**
     * Creates the Scroller, paints and bitmaps, selects today, and converts the text sizes,
     * paddings and corner radius to px. mPaint is centre-aligned, which is why the draw methods
     * add half the text width to the left edge.
     */
    private void init(Context hostContext) {

        this.hostContext = hostContext;
        scroller = new Scroller(hostContext);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Today stays selected until setDate or a tap changes it.
        selectedDate = CalendarUtil.getDate(todayCalendar);
        // Taps are told apart from drags by this system touch slop.
        touchSlop = ViewConfiguration.get(hostContext).getScaledTouchSlop();

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtils.dp2px(hostContext, 1));
        gridPaint.setColor(hostContext.getResources().getColor(R.color.color7));

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(DensityUtils.sp2px(hostContext, 16));
        titlePaint.setColor(getResources().getColor(R.color.color2));

        dayTextSize = DensityUtils.sp2px(hostContext, dayTextSize);
        lunarTextSize =  DensityUtils.sp2px(hostContext, lunarTextSize);
        verticalPadding =  DensityUtils.dp2px(hostContext, verticalPadding);
        horizontalPadding =  DensityUtils.dp2px(hostContext, horizontalPadding);

        dataTextSize =  DensityUtils.sp2px(hostContext, 10);

        lunarCalendar = new XxtChineseCalendar();

        selectStrokeWidth =  DensityUtils.dp2px(hostContext, 1.5f);
        cornerRadius =  DensityUtils.dp2px(hostContext, cornerRadius);

        eventDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point);
        addDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_add);

        whiteDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_white);
        whiteAddDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_add_white);

        bookStorage = new AccountBookStorage(hostContext);
    }


    /**
     * Saves only the base View state; year, month and selection are not kept across recreation.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }


    /**
     * Called by the framework on each frame after invalidate; while the Scroller animation runs it
     * applies the interpolated position and requests another frame, and sliding stays true until
     * the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            sliding = true;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            sliding = false;
        }
    }


    /**
     * Jumps the scroll position to wherever the Scroller currently is, without waiting for
     * computeScroll, then redraws.
     */
    public void invalidateView() {
        scrollTo(scroller.getCurrX(), scroller.getCurrY());
        invalidate();
    }

    /**
     * Always consumes the event. The coordinates are view-local and do not depend on the scroll
     * position, so they can be matched directly against cellRegions.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running page animation so the drag starts from where the page is.
                scroller.forceFinished(true);
                dragging = true;
                lastPointX = (int) event.getX();
                lastPointY = (int) event.getY();
                LogUtil.d("nnn", "lastPointX=" + lastPointX + "---lastPointY="+lastPointY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = lastPointX - event.getX();
                float dy = lastPointY - event.getY();
                // Mostly vertical moves are consumed without scrolling the page.
                if (Math.abs(dy) > Math.abs(dx)) return true;
                if (dragging && Math.abs(dx) > touchSlop) dragging = false;
                // The page follows the finger: the target scroll x is baseScrollX plus how far the
                // finger moved left, e.g. a base of 700 and a 50 px left drag give 750, and
                // scrollToOffset animates towards it.
                scrollToOffset((int) (lastPointX - event.getX()) + baseScrollX, verticalOffset * viewHeight);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float movedX = Math.abs((lastPointX - event.getX()));
                float movedY = Math.abs((lastPointY - event.getY()));
                // Movement under touchSlop on both axes counts as a tap on a cell.
                if (movedX < touchSlop && movedY < touchSlop) {
                    selectCellAt((int) event.getX(), (int) event.getY());
                } else {
                    // The selected date moves one calendar month with the page; Calendar.add keeps
                    // the day where it exists and clamps it otherwise, e.g. 31 January plus one
                    // month gives the last day of February.
                    Calendar cal = CalendarUtil.getCalendar(selectedDate);
                    if (lastPointX > event.getX() && Math.abs(lastPointX - event.getX()) >= touchThreshold) {
                        pageIndex++;//动画切换显示下一个月
                        // 修改内部月份
                        month = (month + 1) % 13;
                        if (month == 0) {
                            month = 1;
                            year++;
                        }
                        cal.add(Calendar.MONTH, 1);
                    } else if (lastPointX < event.getX() && Math.abs(lastPointX - event.getX()) >= touchThreshold) {
                        pageIndex--;//动画切换显示上一个月
                        // 修改内部月份
                        month = (month - 1) % 12;
                        if (month == 0) {
                            month = 12;
                            year--;
                        }
                        cal.add(Calendar.MONTH, -1);
                    }
                    selectedDate = CalendarUtil.getDate(cal);
                    refreshPageState();
                    // When the swipe was shorter than touchThreshold, pageIndex is unchanged and
                    // this animates back to the current page; baseScrollX is then set to the
                    // resting x for the next drag.
                    scrollToOffset(viewWidth * pageIndex, verticalOffset * viewHeight);
                    baseScrollX = viewWidth * pageIndex;
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Height is six sevenths of the given width, so cells come out about square, e.g. 700 px wide
     * gives 600 px high and 100 by 100 cells; the height spec is not used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * 6f / 7f);
        setMeasuredDimension(width, height);
    }

    /**
     * Recomputes the cell geometry and swipe threshold from the new size. Cell sizes are
     * truncated, e.g. 1080 / 7 gives 154, so the grid can stop a few px short of the right edge.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        touchThreshold = (int) (viewWidth * 0.2f);

        // 计算每个日历格子的大小
        int cellWidth = (int) (w / 7.f);
        int cellHeight = (int) (h / 6.f);
        // Nineteen twentieths of a cell, e.g. 95 for a 100 px cell.
        cellInnerWidth = cellWidth * 19 / 20;

        this.cellHeight = cellHeight;

        // 根据日历格子的大小来填充cells的bound
        for (int i = 0; i < cellRegions.length; i++) {
            for (int j = 0; j < cellRegions[i].length; j++) {
                Region ce = new Region();
                int cl = cellWidth * j;
                int ct = cellHeight * i;
                ce.set(cl, ct, cl + cellWidth, ct + cellWidth);
                cellRegions[i][j] = ce;
            }
        }

        // Places selectPosition at the row of anchorDate; column 1 is used only to read that row's
        // top.
        selectPosition = cellRegions[getRowOf(anchorDate)][1].getBounds().top;

    }

    /**
     * Paints the previous, current and next months at adjacent page offsets, so a drag in either
     * direction reveals a neighbour that is already drawn; with the scroll x at viewWidth times
     * pageIndex, only the middle one is visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawMonth(canvas, viewWidth * (pageIndex - 1), viewHeight * verticalOffset, prevYear, prevMonth);
        drawMonth(canvas, viewWidth * pageIndex, verticalOffset * viewHeight, year, month);
        drawMonth(canvas, viewWidth * (pageIndex + 1), viewHeight * verticalOffset, nextYear, nextMonth);
    }


    /**
     * Translates the canvas to the page origin so the local cell rectangles can be reused for
     * every page; save and restore keep the translation from carrying into the next month.
     */
    private void drawMonth(Canvas canvas, int offsetX, int offsetY, int year, int month) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        drawGrid(canvas);
        List<List<MonthCellDescriptor>> cache = getMonthCells(year, month);
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                Region cellRegion = cellRegions[i][j];
                MonthCellDescriptor cellDescriptor = cache.get(i).get(j);
                drawCell(canvas, cellRegion.getBounds(), cellDescriptor);
            }
        }
        canvas.restore();
    }

    /**
     * Draws six horizontal lines at y = 0 to 5 cell heights and seven vertical lines at x = 0 to 6
     * cell widths across the whole view, so no line runs along the bottom or right edge.
     */
    private void drawGrid(Canvas canvas) {

        int cellWidth = (int) (viewWidth / 7.f);
        int cellHeight = (int) (viewHeight / 6.f);

        Path path = new Path();
        for (int i = 0; i < 6; i++) {
            path.reset();
            float y = i * cellHeight;
            path.moveTo(0, y);
            path.lineTo(viewWidth, y);
            canvas.drawPath(path, gridPaint);
        }

        for (int j = 0; j < 7; j++) {
            path.reset();
            float x = j * cellWidth;
            path.moveTo(x, 0);
            path.lineTo(x, viewHeight);
            canvas.drawPath(path, gridPaint);
        }

    }


    /**
     * Cells that belong to adjacent months are left blank. For the rest, full alpha is restored
     * first because an earlier cell may have left mPaint dimmed; a selected cell gets a filled
     * rounded rectangle in the primary colour, and the text colour is reset before the day text,
     * icon and amounts are drawn.
     */
    private void drawCell(Canvas canvas, Rect rect, MonthCellDescriptor cellDescriptor) {

        mPaint.setAntiAlias(true);
        if (!cellDescriptor.isCurrentMonth()) {
            return;//不是本月不画
        }

        mPaint.setAlpha(SELECTED_TEXT_ALPHA);

        if (cellDescriptor.isSelected()) {//选择的画背景
            mPaint.setColor(getResources().getColor(R.color.colorPrimary));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(selectStrokeWidth);
            canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        int color = getResources().getColor(R.color.color2);
        mPaint.setColor(color);

        drawDayText(canvas, cellDescriptor, rect);
        drawEventIcon(canvas, cellDescriptor, rect);
        drawDataAmounts(canvas, cellDescriptor, rect);
    }


    /**
     * Draws the day number, or the lunar text in lunar mode, at the cell's top-left. Today's label
     * replaces the number and uses the primary colour, and a selected cell uses white. Because the
     * alignment is CENTER, x adds half the text width so the text starts at horizontalPadding. The
     * baseline is verticalPadding twice plus half the text height below the top, e.g. top 0,
     * padding 12 and height 30 give 39.
     */
    private void drawDayText(Canvas canvas, MonthCellDescriptor cellDescriptor, Rect rect) {
        if (cellDescriptor.getDate().getTime() >= futureBoundary.getTime().getTime()) {//大于当前时间
            mPaint.setAlpha(DESELECT_TEXT_ALPHA);
        } else if (!cellDescriptor.isCurrentMonth()) {//不在当前月份
            mPaint.setAlpha(DESELECT_TEXT_ALPHA);
        }
        mPaint.setTextSize(lunarMode ? lunarTextSize : dayTextSize);
        Rect textRect = new Rect();
        String txt = lunarMode ? cellDescriptor.getcCalendarValue() + "" : cellDescriptor.getValue() + "";
        if (cellDescriptor.isToday()) {//是今天
            txt = hostContext.getResources().getString(R.string.today2);
            mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        }
        if (cellDescriptor.isSelected())
            mPaint.setColor(getResources().getColor(R.color.white));

        mPaint.getTextBounds(txt, 0, txt.length(), textRect);
        canvas.drawText(txt + "", rect.left + horizontalPadding + textRect.width() / 2, rect.top + verticalPadding + textRect.height() / 2 + verticalPadding, mPaint);
    }


    /**
     * Status 0 draws nothing, 1 draws the add-style dot and 2 the plain dot, each in a white
     * variant on a selected cell. The icon sits verticalPadding below the cell top, with x at the
     * right edge minus horizontalPadding minus the dot bitmap's width.
     */
    private void drawEventIcon(Canvas canvas, MonthCellDescriptor cellDescriptor, Rect rect) {


        int eventBillStatus = cellDescriptor.getEventBillStatus();

        if (eventBillStatus == 0) return;

        mPaint.setAlpha(SELECTED_TEXT_ALPHA);

        if (eventBillStatus == 1) {

            if (cellDescriptor.isSelected()) {
                canvas.drawBitmap(whiteAddDotBitmap, rect.right - horizontalPadding - addDotBitmap.getWidth(), rect.top + verticalPadding, mPaint);
            } else {
                canvas.drawBitmap(addDotBitmap, rect.right - horizontalPadding - addDotBitmap.getWidth(), rect.top + verticalPadding, mPaint);

            }

        } else if (eventBillStatus == 2) {//点提示
            if (cellDescriptor.isSelected()) {
                canvas.drawBitmap(whiteDotBitmap, rect.right - horizontalPadding - eventDotBitmap.getWidth(), rect.top + verticalPadding, mPaint);
            } else {
                canvas.drawBitmap(eventDotBitmap, rect.right - horizontalPadding - eventDotBitmap.getWidth(), rect.top + verticalPadding, mPaint);
            }

        }

    }


    /**
     * Writes the expense as "-" plus the fout value above a shared baseline and the income as "+"
     * plus fin below it. Type 1 draws only the expense, 2 only the income, 3 both, and 0 nothing.
     * Expense uses the primary colour and income uses income_tv, with white on a selected cell.
     */
    private void drawDataAmounts(Canvas canvas, MonthCellDescriptor cellDescriptor, Rect rect) {

        // setColor resets alpha, so the dimming is applied after each colour is chosen.
        int alpha = SELECTED_TEXT_ALPHA;
        if (cellDescriptor.getDate().getTime() >= futureBoundary.getTime().getTime()) {//大于当前时间
            alpha = DESELECT_TEXT_ALPHA;
        }

        int type = cellDescriptor.getHasDataType();
        mPaint.setTextSize(dataTextSize);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // The baseline lies below the cell centre by half the font height plus the descent, e.g.
        // centre 50, ascent -28 and descent 7 give 50 + 17 + 7 = 74; the expense line is raised by
        // its text height and the income line lowered by its text height.
        int baseline = rect.centerY() + (fontMetrics.descent - fontMetrics.ascent) / 2 + fontMetrics.descent;
        if (type == 0) return;

        switch (type) {

            case 1://只有支出
                mPaint.setColor(getResources().getColor(R.color.colorPrimary));


                if (cellDescriptor.isSelected())
                    mPaint.setColor(getResources().getColor(R.color.white));
                mPaint.setAlpha(alpha);

                String fout = "-" + cellDescriptor.getFout();
                Rect textRect = new Rect();
                mPaint.getTextBounds(fout, 0, fout.length(), textRect);
                canvas.drawText(fout, rect.left + horizontalPadding + textRect.width() / 2, baseline + verticalPadding - textRect.height(), mPaint);

                break;
            case 2://只有收入

                mPaint.setColor(getResources().getColor(R.color.income_tv));

                if (cellDescriptor.isSelected())
                    mPaint.setColor(getResources().getColor(R.color.white));
                mPaint.setAlpha(alpha);

                String fin = "+" + cellDescriptor.getFin();

                Rect textRect2 = new Rect();
                mPaint.getTextBounds(fin, 0, fin.length(), textRect2);
                canvas.drawText(fin, rect.left + horizontalPadding + textRect2.width() / 2, baseline + verticalPadding + textRect2.height(), mPaint);

                break;
            case 3:

                mPaint.setColor(getResources().getColor(R.color.colorPrimary));
                if (cellDescriptor.isSelected())
                    mPaint.setColor(getResources().getColor(R.color.white));
                mPaint.setAlpha(alpha);

                String fout3 = "-" + cellDescriptor.getFout();
                Rect textRect3 = new Rect();
                mPaint.getTextBounds(fout3, 0, fout3.length(), textRect3);
                canvas.drawText(fout3, rect.left + horizontalPadding + textRect3.width() / 2, baseline + verticalPadding - textRect3.height(), mPaint);

                mPaint.setColor(getResources().getColor(R.color.income_tv));

                if (cellDescriptor.isSelected())
                    mPaint.setColor(getResources().getColor(R.color.white));
                mPaint.setAlpha(alpha);

                String fin3 = "+" + cellDescriptor.getFin();

                Rect textRect4 = new Rect();
                mPaint.getTextBounds(fin3, 0, fin3.length(), textRect4);
                canvas.drawText(fin3, rect.left + horizontalPadding + textRect4.width() / 2, baseline + verticalPadding + textRect4.height(), mPaint);

                break;

        }

    }




    public void setOnPageChangeListener(OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setOnDatePickedListener(OnDatePickedListener datePickedListener) {
        this.datePickedListener = datePickedListener;
    }


    public void setOnDatePickedWeekListener(OnDatePickedWeekListener datePickedWeekListener) {
        this.datePickedWeekListener = datePickedWeekListener;
    }


    /**
     * Turns an absolute target scroll position into a delta from where the current animation will
     * end, so repeated calls during a drag aim at the newest target instead of adding up.
     */
    private void scrollToOffset(int x, int y) {
        int dx = x - scroller.getFinalX();
        int dy = y - scroller.getFinalY();
        smoothScrollBy(dx, dy);
    }


    /**
     * Shows the month of date with that date selected and anchored, and resets to page 0.
     * refreshPageState recomputes the neighbours and notifies the listeners, then moveToToday
     * notifies them again and animates the scroll back to x 0.
     */
    public void setDate(int date) {
        anchorDate = date;//上次选中的日期

        year = CalendarUtil.getYear((long) date);
        month = CalendarUtil.getMonth((long) date);
        verticalOffset = 0;

        pageIndex = 0;
        selectedDate = date;

        refreshPageState();
        requestLayout();
        invalidate();

        moveToToday(date);


    }

    /**
     * Selects date without changing year, month or pageIndex, notifies both date listeners, and
     * animates the scroll x to 0; baseScrollX is set from pageIndex, which setDate has just reset
     * to 0.
     */
    public void moveToToday(int date) {

        //切换到当前日期的月份
        selectedDate = date;

        if (datePickedListener != null)
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));

        if (datePickedWeekListener != null)
            datePickedWeekListener.onDatePickedWeek(CalendarUtil.getCalendar(selectedDate));

        int dx = 0 - scroller.getFinalX();
        int dy = 0;
        smoothScrollBy(dx, dy);

        baseScrollX = viewWidth * pageIndex;

        requestLayout();
        invalidate();

    }

    /**
     * Does the same reset as setDate, but computes the neighbour months inline and updates
     * selectPosition without calling refreshPageState, so no listener is notified.
     */
    public void setDateForWeek(int date) {
        anchorDate = date;//上次选中的日期

        year = CalendarUtil.getYear((long) date);
        month = CalendarUtil.getMonth((long) date);
        verticalOffset = 0;

        pageIndex = 0;
        prevYear = nextYear = year;
        nextMonth = month + 1;
        prevMonth = month - 1;

        if (month == 12) {
            nextYear += 1;
            nextMonth = 1;
        }

        if (month == 1) {
            prevYear -= 1;
            prevMonth = 12;
        }

        selectedDate = date;


        Region cellRegion = cellRegions[getRowOf(selectedDate)][1];
        if (cellRegion != null) {
            selectPosition = cellRegion.getBounds().top;
        }

        int dx = 0 - scroller.getFinalX();
        int dy = 0;
        smoothScrollBy(dx, dy);

        baseScrollX = viewWidth * pageIndex;

        requestLayout();
        invalidate();

    }


    /**
     * Starts a 500 ms animation from the previous animation's end point rather than from the
     * current position, so a running animation is replaced by one that starts at its target;
     * invalidate makes computeScroll drive it.
     */
    private void smoothScrollBy(int dx, int dy) {
        int sx = scroller.getFinalX();
        int sy = scroller.getFinalY();
        scroller.startScroll(sx, sy, dx, dy, 500);
        invalidate();
    }


    /**
     * Finds the tapped cell by hit-testing every region and maps it to a date with getDateAt;
     * leading or trailing cells give a date in the previous or next month. It then selects that
     * date, notifies the listeners, and lets snapToSelectedDate page to its month.
     */
    private void selectCellAt(int x, int y) {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                Region cellRegion = cellRegions[i][j];
                if (cellRegion.contains(x, y)) {
                    Calendar cal = getDateAt(year, month, i, j);
                    selectedDate = CalendarUtil.getDate(cal);
                    invalidate();
                    Rect cellBound = cellRegion.getBounds();
                    selectPosition = cellBound.top;
                    if (datePickedListener != null)
                        datePickedListener.onDatePicked(cal);
                    if (datePickedWeekListener != null)
                        datePickedWeekListener.onDatePickedWeek(CalendarUtil.getCalendar(selectedDate));
                    snapToSelectedDate();
                }
            }
        }
    }

    /**
     * Compares the selection's year times 100 plus month with the page's, e.g. 201607 against
     * 201606, and moves one page forward or back when they differ; when the months are equal it
     * still refreshes and re-anchors the current page.
     */
    private void snapToSelectedDate() {
        int selYM = CalendarUtil.getYear(selectedDate) * 100 + CalendarUtil.getMonth(selectedDate);
        // Builds the same year-month number by string concatenation, padding single-digit months,
        // e.g. 2016 and 6 give "201606".
        int currYM = Integer.parseInt(year + "" + (month > 9 ? month : "0" + month));
        if (selYM > currYM) {
            pageIndex++;
            // 修改内部月份
            month = (month + 1) % 13;
            if (month == 0) {
                month = 1;
                year++;
            }
        } else if (selYM < currYM) {
            pageIndex--;
            // 修改内部月份
            month = (month - 1) % 12;
            if (month == 0) {
                month = 12;
                year--;
            }
        }
        refreshPageState();
        scrollToOffset(viewWidth * pageIndex, verticalOffset * viewHeight);
        baseScrollX = viewWidth * pageIndex;
    }


    /**
     * Sets the neighbour months used by onDraw, e.g. month 12 of 2016 gives 11/2016 and 1/2017. It
     * then notifies all three listeners with selectedDate and moves selectPosition to that date's
     * row.
     */
    private void refreshPageState() {
        // 更新前后月份
        prevYear = nextYear = year;
        nextMonth = month + 1;
        prevMonth = month - 1;
        if (month == 12) {
            nextYear += 1;
            nextMonth = 1;
        }
        if (month == 1) {
            prevYear -= 1;
            prevMonth = 12;
        }

        if (pageListener != null)
            pageListener.onPageChangeListener(CalendarUtil.getCalendar(selectedDate));

        if (datePickedListener != null)
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));

        if (datePickedWeekListener != null)
            datePickedWeekListener.onDatePickedWeek(CalendarUtil.getCalendar(selectedDate));

        Region cellRegion = cellRegions[getRowOf(selectedDate)][1];
        if (cellRegion != null) {
            selectPosition = cellRegion.getBounds().top;
        }
    }


    /**
     * 生成一个月的日历数据，最多6*7
     *
     * @param year  年
     * @param month 月份
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    List<List<MonthCellDescriptor>> getMonthCells(int year, int month) {
        // Builds the 42 cells of a month, reusing cached descriptors and taking the amounts from a
        // storage query made once per month.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);

        // Cache key: the 1st of the month as a CalendarUtil.getDate int, shared by monthCache and
        // dayNodeCache.
        int key = CalendarUtil.getDate(calendar.getTime());
        SparseArray dateCache = monthCache.get(key);//对日视图最多6*7进行数据cache处理

        List<List<MonthCellDescriptor>> cells = new ArrayList<List<MonthCellDescriptor>>();
        calendar.set(Calendar.DATE, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // The grid always starts on Monday, whatever the locale's first day of week.
        int firstDayOfWeek = Calendar.MONDAY;
        int delta = firstDayOfWeek - dayOfWeek;
        // Delta is never positive, so the grid always begins on or before the 1st. For a 1st on
        // Sunday, delta is 2 - 1 = 1, moved to -6.
        if (delta > 0) delta -= 7;

        // Moves the calendar to the grid's first cell, e.g. a 1st on a Wednesday gives 2 - 4 = -2,
        // so the grid starts two days earlier.
        calendar.add(Calendar.DATE, delta);

        // fromYear and endYear hold the dates of the first and last of the 42 cells, 41 days
        // apart; the calendar is moved back 41 days before the cells are built.
        int fromYear = CalendarUtil.getDate(calendar);
        calendar.add(Calendar.DATE, 41);
        int endYear = CalendarUtil.getDate(calendar);


        SparseArray<CalendarDayNode> calendarDayNodes = dayNodeCache.get(key);

        if (calendarDayNodes == null) {

            // The date ints are multiplied by 1000000, appending six zero digits, before
            // CalendarUtil converts them to milliseconds for the range query.
            long from = CalendarUtil.date2TimeMilis(fromYear * 1000000L);//返回从时间戳
            long end = CalendarUtil.date2TimeMilis(endYear * 1000000L);//返回从时间戳

            // Queried only on a cache miss, so amounts saved after this do not show until
            // clearCache or refreshDate.
            calendarDayNodes = bookStorage.selectByDateCount(from, end);
            dayNodeCache.put(key, calendarDayNodes);
        }

        calendar.add(Calendar.DATE, -41);
        // Six rows of seven days from the grid start, advancing one day per cell.
        while (cells.size() < 6) {
            List<MonthCellDescriptor> rows = new ArrayList<MonthCellDescriptor>();
            cells.add(rows);
            for (int i = 0; i < 7; i++) {
                Date date = calendar.getTime();
                int _key = CalendarUtil.getDate(date);

                if (dateCache == null) dateCache = new SparseArray<>();

                MonthCellDescriptor cell = (MonthCellDescriptor) dateCache.get(_key);
                // Fields that depend only on the date are computed once per cached cell;
                // lunarCalendar is given the 0-based Calendar.MONTH.
                if (cell == null) {
                    cell = new MonthCellDescriptor();
                    cell.setDate(date);
                    cell.setCurrentMonth(calendar.get(Calendar.MONTH) + 1 == month);
                    cell.setToday(_key == CalendarUtil.getDate(todayCalendar.getTime()));
                    int iDay = calendar.get(Calendar.DATE);
                    cell.setValue(iDay);
                    lunarCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), iDay);
                    cell.setcCalendarValue(lunarCalendar.getChinese(888));
                    cell.setRest(lunarCalendar.getSpecialDay(888));
                }

                // Amounts are applied on every build, but only for days the query returned; a day
                // without a node keeps whatever the cell already held.
                if (calendarDayNodes != null) {
                    CalendarDayNode node = calendarDayNodes.get(_key);
                    if (node != null) {
                        cell.setHasDataType(node.type);
                        cell.setFin(node.fin);
                        cell.setFout(node.fout);
                        cell.setEventBillStatus(node.eventBillStatus);

                    }

                }

                // Selection is recomputed on every call because descriptors are shared across
                // draws; only a day of the shown month can be selected, so the same date in a
                // neighbour's grid stays plain.
                cell.setSelected(false);
                if (cell.isCurrentMonth())
                    cell.setSelected(selectedDate == CalendarUtil.getDate(calendar));
                dateCache.put(_key, cell);
                rows.add(cell);
                calendar.add(Calendar.DATE, 1);
            }
        }


        // Stores the month's descriptors, created on the first call, so later calls reuse them.
        monthCache.put(key, dateCache);
        return cells;
    }


    /**
     * Maps a grid cell back to its date, and it agrees with getMonthCells in any locale. A
     * month starting on Sunday gives delta 0, moved to -7, and adding 1 puts the
     * first cell six days before the 1st. A month starting on Monday gives -1 + 1, so the first
     * cell is the 1st itself.
     */
    Calendar getDateAt(int year, int month, int row, int column) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = Calendar.SUNDAY;
        int delta = firstDayOfWeek - dayOfWeek;
        if (delta >= 0) delta -= 7;
        calendar.add(Calendar.DATE, delta);
        // Adds the cell's index in the grid, row times 7 plus column, plus 1 to offset the
        // Sunday-based delta. E.g. for a 1st on a Wednesday, delta is 1 - 4 = -3, and row 0,
        // column 2 gives -3 + 3 = 0, which is the 1st.
        calendar.add(Calendar.DATE, row * 7 + column + 1);
        return calendar;
    }


    /**
     * Returns the grid row of a date. The leading days before the 1st are 6 for a Sunday 1st, and
     * otherwise the distance from the week start, with a Sunday week start treated as Monday.
     * Adding the day of the month and taking ceil(n / 7) - 1 gives the row, e.g. for a 1st on a
     * Wednesday there are 2 leading days, so the 5th gives 7 and row 0, and the 6th gives 8 and
     * row 1.
     */
    int getRowOf(int selectedDate) {
        Calendar cal = CalendarUtil.getCalendar(selectedDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int firstDay = cal.getFirstDayOfWeek();
        int delta;
        if (dayOfWeek == 1) {
            delta = 6;
        } else {
            if (firstDay == 1) {
                firstDay = 2;
            }
            delta = Math.abs(firstDay - dayOfWeek);
        }

        delta += CalendarUtil.getDay(selectedDate);
        return delta % 7 == 0 ? (delta / 7) - 1 : delta / 7;//行
    }



    public int getSelectPosition() {
        return selectPosition;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * True while a page animation is running, as last seen by computeScroll.
     */
    public boolean isSlide() {
        return sliding;
    }


    /**
     * Redraws only on a real change; cells carry both the day and the lunar value, so no cache
     * needs clearing.
     */
    public void setLunar(boolean lunarMode) {
        if (this.lunarMode == lunarMode) return;
        this.lunarMode = lunarMode;
        invalidate();

    }


    /**
     * Drops both caches before showing y/m, so that month's amounts are queried from storage
     * again.
     */
    public void refreshDate(int y, int m) {
        clearCache();
        setDate(y, m);

    }

    /**
     * Empties both caches; the next getMonthCells call rebuilds the descriptors and queries
     * storage again.
     */
    void clearCache() {
        monthCache.clear();
        dayNodeCache.clear();
        requestLayout();
        invalidate();
    }


    /**
     * Shows month m of year y on page 0 without changing selectedDate or anchorDate;
     * refreshPageState notifies the listeners, and move animates the scroll back to x 0.
     */
    public void setDate(int y, int m) {
        year = y;
        month = m;
        verticalOffset = 0;
        pageIndex = 0;
        refreshPageState();
        requestLayout();
        invalidate();

        move();

    }

    /**
     * Animates the scroll x back to 0 and sets baseScrollX from pageIndex.
     */
    public void move() {

        //切换到当前日期的月份
        int dx = 0 - scroller.getFinalX();
        int dy = 0;
        smoothScrollBy(dx, dy);

        baseScrollX = viewWidth * pageIndex;

        requestLayout();
        invalidate();


    }

    /**
     * Delegates to CalendarUtil.isMonth7x5_2 for the month of the selected date.
     */
    public boolean is5Line() {
        Calendar calendar = CalendarUtil.getCalendar(selectedDate);
        return CalendarUtil.isMonth7x5_2(calendar);

    }
}
