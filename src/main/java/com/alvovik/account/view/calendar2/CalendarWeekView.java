/*
 * Draws a one-row, seven-day week strip that pages sideways, keeping three week pages (previous,
 * current, next) side by side at multiples of the view width around currentPage. Touch input
 * drives a Scroller. A drag follows the finger, and on release a drag of at least a fifth of the
 * width moves the page and the selected date by one week. A short tap selects the day under the
 * finger. Each page comes from buildWeekDescriptors, which caches cell descriptors and the week's
 * account data from AccountBookStorage; drawCell then paints the selection, date, event icon and
 * amounts. setDate or setDateForMonth positions the view on a week and resets it to page 0.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarWeekView extends View {
    /**
     * Duration of every scroll animation started by smoothScrollBy.
     */
    private final int ANIM_SCROLL_MILLIS = 500;
    /**
     * Padding and radius defaults are in dp and text sizes in sp; initialize converts the instance
     * copies below to pixels.
     */
    private final int CELL_PADDING_VERTICAL = 6;
    private final int CELL_PADDING_HORIZONTAL = 4;
    private final int DAY_TEXT_SIZE = 16;
    private final int LUNAR_TEXT_SIZE = 12;
    private final int DATA_TEXT_SIZE = 10;
    private final int CELL_SELECTION_RADIUS = 2;

    /**
     * One row of seven cell rectangles, rebuilt in onSizeChanged. They are page-relative, so
     * drawWeekPage uses them after translating the canvas, and handleCellTap tests touch points
     * against them directly.
     */
    private final Region[][] cellRegions = new Region[1][7];


    /**
     * Shared by every drawing step, which is why each step sets the color, alpha, size and style
     * it needs instead of relying on what the previous step left.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);

    private Scroller scroller;
    private int baseDate;
    /**
     * Index of the page under the viewport. A page's content x is its index times pageWidth, and
     * the index may go negative when paging back.
     */
    private int currentPage;  //页面滚动参数
    /**
     * Start date of the visible week, in CalendarUtil's int date form; setDate makes it the Monday
     * of the given date's week.
     */
    private int currentWeekDate; //页面滚动参数
    /**
     * Both neighbours are kept exactly one week from currentWeekDate by refreshWeekRange or
     * setDateForMonth.
     */
    private int previousWeekDate; //页面滚动参数
    private int nextWeekDate; //页面滚动参数
    private int pageWidth;
    private int pageHeight;
    /**
     * Touch-down position in view coordinates, the reference for drag distances.
     */
    private int downX;
    private int downY;
    /**
     * Resting scroll x, equal to currentPage * pageWidth after a release; drags scroll relative to
     * it.
     */
    private int scrollBase;
    /**
     * Cleared as soon as the finger moves beyond touchSlop in either direction, so only near-still
     * touches select a cell.
     */
    private boolean isTapCandidate;
    private boolean isScrolling;
    private Calendar today = Calendar.getInstance(Locale.getDefault());   //真正的今天
    /**
     * Same int date form as the week dates; compared with each cell's date to mark it selected.
     */
    private int selectedDate; //选中的日期

    private Paint gridPaint;
    private Paint weekTextPaint;
    private XxtChineseCalendar lunarCalendar;
    private int selectionStrokeWidth;

    /**
     * Status 1 days use the "add" dots and status 2 days the plain dots, with the white variants
     * on a selected cell.
     */
    private Bitmap eventDotBitmap;
    private Bitmap eventDotAddBitmap;
    private Bitmap eventDotWhiteBitmap;
    private Bitmap eventDotAddWhiteBitmap;


    private int touchSlop;
    /**
     * Minimum horizontal drag that pages on release, set to 20% of the width in onSizeChanged.
     */
    private int swipeThreshold;


    /**
     * Keyed by week start date; each SparseArray maps a day's int date to its MonthCellDescriptor,
     * so descriptors are reused across redraws.
     */
    private Map<Integer, SparseArray> weekDescriptorCache = new HashMap<>();
    /**
     * Account data per week start. Once stored, a week's data is reused on every later draw;
     * nothing in this class removes entries.
     */
    private Map<Integer, SparseArray<CalendarDayNode>> dayNodeCache = new HashMap<>();

    // size
    private int dateTextSize = DAY_TEXT_SIZE;
    private int lunarTextSize = LUNAR_TEXT_SIZE;
    private int dataTextSize = DATA_TEXT_SIZE;
    private int cellPaddingVertical = CELL_PADDING_VERTICAL;
    private int cellPaddingHorizontal = CELL_PADDING_HORIZONTAL;
    private int selectionRadius = CELL_SELECTION_RADIUS;

    private Context context;
    private int viewHeight;
    private boolean lunarMode = false;
    /**
     * Days at or after this instant are drawn faded.
     */
    private Calendar nextDayStart = CalendarUtil.getNextDayTime();

    /**
     * Delegates to the two-argument constructor, which runs initialize.
     */
    public CalendarWeekView(Context context) {
        this(context, null);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private OnPageChangeListener pageChangeListener;
    private OnDatePickedListener datePickedListener; // 父控件回调
    private OnDatePickedWeekListener datePickedWeekListener;

    /**
     * Initialize view
     *
     * @param context
     */
    private void initialize(Context context) {
        this.context = context;
        scroller = new Scroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The selection starts on today's date until setDate or a tap changes it.
        selectedDate = CalendarUtil.getDate(today);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.0f));
        gridPaint.setColor(context.getResources().getColor(R.color.color7));


        weekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekTextPaint.setTextSize(DensityUtils.sp2px(context, 16.0f));
        weekTextPaint.setColor(getResources().getColor(R.color.color2));


        // Converts the dp/sp defaults in place, so initialize must run once per instance; a second
        // call would scale them twice.
        dateTextSize = DensityUtils.sp2px(context, dateTextSize);
        lunarTextSize = DensityUtils.sp2px(context, lunarTextSize);
        cellPaddingVertical = DensityUtils.dp2px(context, cellPaddingVertical);
        cellPaddingHorizontal = DensityUtils.dp2px(context, cellPaddingHorizontal);
        dataTextSize = DensityUtils.sp2px(context, dataTextSize);
        lunarCalendar = new XxtChineseCalendar();

        selectionStrokeWidth = DensityUtils.dp2px(context, 1.5f);
        selectionRadius = DensityUtils.dp2px(context, selectionRadius);

        // Decoded once here and reused for every cell draw.
        eventDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point);
        eventDotAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_add);
        eventDotWhiteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_white);
        eventDotAddWhiteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_event_point_add_white);

        accountBookStorage = new AccountBookStorage(context);

    }

    /**
     * Called by the framework while drawing. While the scroller is still animating it applies the
     * new position and invalidates again, which keeps the animation going frame by frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            isScrolling = true;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            this.invalidate();
        } else {
            isScrolling = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Stops any running animation so the new gesture starts from where the view is.
                scroller.forceFinished(true);

                isTapCandidate = true;
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                float diffX = Math.abs(downX - event.getX());
                float diffY = Math.abs(downY - event.getY());

                // Vertical movement beyond the slop cancels the tap even if the drag then stays
                // horizontal.
                if (diffY > touchSlop) {
                    isTapCandidate = false;
                }
                // 纵向滑动不处理
                if (diffY > diffX) {
                    break;
                }
                if (isTapCandidate && diffX > touchSlop) {
                    isTapCandidate = false;
                }
                // The target is the resting offset plus the finger's travel. With scrollBase 0 and
                // the finger 50 px left of where it went down, the target is x 50, which shows
                // part of the next page.
                scrollByOffset(scrollBase + (int) (downX - event.getX()), 0);
                break;
            }
            // ACTION_CANCEL is handled like ACTION_UP, except that it never counts as a tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                float diffX = Math.abs(downX - event.getX());
                Calendar currentCalendar = CalendarUtil.getCalendar(selectedDate);

                // 超过滑动阈值则翻页, 否则视为点击
                if (diffX > touchSlop) {
                    if (downX > event.getX() && Math.abs(downX - event.getX()) >= swipeThreshold) {
                        currentPage++;
                        // The selected date moves by a week along with the page, so the same
                        // weekday stays selected.
                        currentCalendar.add(Calendar.WEEK_OF_MONTH, 1);
                        // Must be set before refreshWeekRange, which rebuilds both neighbours
                        // around it.
                        currentWeekDate = nextWeekDate;
                    } else if (downX < event.getX() && Math.abs(downX - event.getX()) >= swipeThreshold) {
                        currentPage--;
                        currentCalendar.add(Calendar.WEEK_OF_MONTH, -1);
                        currentWeekDate = previousWeekDate;
                    }

                    selectedDate = CalendarUtil.getDate(currentCalendar);
                    refreshWeekRange();
                    scrollByOffset(currentPage * pageWidth, 0);
                    scrollBase = currentPage * pageWidth;
                } else if (isTapCandidate && event.getAction() == MotionEvent.ACTION_UP) {
                    handleCellTap((int) event.getX(), (int) event.getY());
                }
                break;
            }

        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }


    /**
     * Height is one seventh of the width, so each of the seven cells is square; the height spec is
     * ignored. A width of 1080 gives a height of 154.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (wm / 7f);
        setMeasuredDimension(wm, height);
    }

    /**
     * Cell width is w/7, truncated. With w 1080 the regions start at x 0, 154, ... 924, each 154
     * px square, so the last one ends at 1078.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        pageWidth = w;
        pageHeight = h;
        swipeThreshold = (int) (0.2f * pageWidth);
        int cellHeight = (int) (w / 7f);
        viewHeight = h;

        for (int i = 0; i < cellRegions.length; i++) {
            for (int j = 0; j < cellRegions[i].length; j++) {
                Region region = new Region();
                int left = j * cellHeight;
                int top = i * h;
                int right = left + cellHeight;
                int bottom = top + cellHeight;
                region.set(left, top, right, bottom);
                cellRegions[i][j] = region;
            }
        }
    }

    /**
     * The three pages sit at content x offsets (currentPage - 1), currentPage and (currentPage +
     * 1) times pageWidth. The scroll position selects which one fills the view, and the neighbours
     * show during a drag.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawWeekPage(canvas, pageWidth * (currentPage - 1), 0, previousWeekDate);//画左边
        drawWeekPage(canvas, pageWidth * (currentPage), 0, currentWeekDate);//画中间
        drawWeekPage(canvas, pageWidth * (currentPage + 1), 0, nextWeekDate);//画右边
    }

    /**
     * @param canvas
     * @param translateX 位移
     * @param translateY 位移
     * @param weekDate   传入一周的时间
     */
    private void drawWeekPage(Canvas canvas, int translateX, int translateY, int weekDate) {
        // The save and translate move the page-relative cell regions to this page's offset in
        // content coordinates.
        canvas.save();
        canvas.translate(translateX, translateY);
        drawGridLines(canvas);

        try {
            // Descriptors come from the cache when available, and the selected flag is refreshed
            // on every call.
            List<List<MonthCellDescriptor>> cells = buildWeekDescriptors(weekDate);
            for (int i = 0; i < 1; i++) {
                for (int j = 0; j < 7; j++) {
                    Region region = cellRegions[i][j];
                    MonthCellDescriptor cell = cells.get(i).get(j);
                    drawCell(canvas, region.getBounds(), cell);
                }
            }
            canvas.restore();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the top border line and one vertical line at the left edge of each of the seven
     * columns.
     */
    private void drawGridLines(Canvas canvas) {
        int cellWidth = (int) (pageWidth / 7f);
        int cellHeight = (int) (pageHeight / 6f);

        Path tempPath = new Path();
        for (int i = 0; i < 1; i++) {
            tempPath.reset();
            tempPath.moveTo(0, i * cellHeight);
            tempPath.lineTo(pageWidth, i * cellHeight);
            canvas.drawPath(tempPath, gridPaint);
        }

        for (int j = 0; j < 7; j++) {
            tempPath.reset();
            tempPath.moveTo(j * cellWidth, 0);
            tempPath.lineTo(j * cellWidth, pageHeight);
            canvas.drawPath(tempPath, gridPaint);
        }
    }

    /**
     * The steps run in order: background, date text, event icon, then amounts. Each later step
     * changes the paint's color or alpha, so they are not independent.
     */
    private void drawCell(Canvas canvas, Rect cellRect, MonthCellDescriptor cell) {

        mPaint.setAntiAlias(true);
        // Restores full opacity, since a faded date in the previous cell leaves the shared paint's
        // alpha lowered.
        mPaint.setAlpha(255);

        // 绘制背景色
        if (cell.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.colorPrimary));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(selectionStrokeWidth);
            RectF rect = new RectF(cellRect);
            // Selected cells get a rounded rectangle filled with the primary color; the text steps
            // then switch to white on top of it.
            canvas.drawRoundRect(rect, selectionRadius, selectionRadius, mPaint);
        }

        // 绘制数据
        mPaint.setStyle(Paint.Style.FILL);
        // Default text color; drawDateText overrides it for today and for the selected cell.
        int color = getResources().getColor(R.color.color2);
        mPaint.setColor(color);
        drawDateText(canvas, cell, cellRect);
        drawEventIcon(canvas, cell, cellRect);
        drawAmountText(canvas, cell, cellRect);
    }

    /**
     * 绘制日期
     *
     * @param canvas
     * @param cell
     * @param cellRect
     */
    private void drawDateText(Canvas canvas, MonthCellDescriptor cell, Rect cellRect) {
        // Compared in whole seconds, so days from nextDayStart onward draw at alpha 66.
        if (cell.getDate().getTime() / 1000 >= nextDayStart.getTime().getTime() / 1000) {
            mPaint.setAlpha(100 - 34);
        }

        // 日期字体,阴历/阳历切换
        mPaint.setTextSize(lunarMode ? lunarTextSize : dateTextSize);
        String cellDate = "";
        Rect bounds = new Rect();

        // 绘制阴历 或 阳历
        cellDate = lunarMode ? cell.getcCalendarValue() + "" : cell.getValue() + "";
        // Today shows a text label instead of a number and uses the primary color.
        if (cell.isToday()) {
            cellDate = context.getResources().getString(R.string.today2);
            mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        }
        // Checked after the today case, so a selected today is drawn white on the filled
        // background.
        if (cell.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.white));
        }


        mPaint.getTextBounds(cellDate, 0, cellDate.length(), bounds);
        // The paint is centre-aligned, so adding half the text width puts the text's left edge at
        // the left padding. The baseline is two paddings plus half the text height below the top:
        // with padding 12 and text height 30 it lands at top + 39.
        canvas.drawText(cellDate + "", cellRect.left + cellPaddingHorizontal + bounds.width() / 2,
                cellRect.top + cellPaddingVertical + bounds.height() / 2 + cellPaddingVertical, mPaint);
    }

    /**
     * 绘制日历事件icon
     *
     * @param canvas
     * @param cell
     * @param cellRect
     */
    private void drawEventIcon(Canvas canvas, MonthCellDescriptor cell, Rect cellRect) {
        // 是否加入账单
        int status = cell.getEventBillStatus();
        // Status 0 means no icon. Each icon is placed in the top-right corner inside the padding.
        if (status != 0) {
            // Resets any fading from the date text so the icon is always fully opaque.
            mPaint.setAlpha(255);
            if (status == 1) {
                if (cell.isSelected()) {
                    canvas.drawBitmap(eventDotAddWhiteBitmap,
                            cellRect.right - cellPaddingHorizontal - eventDotAddBitmap.getWidth(), cellRect.top + cellPaddingVertical, mPaint);
                } else {
                    canvas.drawBitmap(eventDotAddBitmap,
                            cellRect.right - cellPaddingHorizontal - eventDotAddBitmap.getWidth(), cellRect.top + cellPaddingVertical, mPaint);
                }
            } else if (status == 2) {
                if (cell.isSelected()) {
                    canvas.drawBitmap(eventDotWhiteBitmap, cellRect.right - cellPaddingHorizontal - eventDotBitmap.getWidth(),
                            cellRect.top + cellPaddingVertical, mPaint);
                } else {
                    canvas.drawBitmap(eventDotBitmap, cellRect.right - cellPaddingHorizontal - eventDotBitmap.getWidth(),
                            cellRect.top + cellPaddingVertical, mPaint);
                }
            }
        }
    }

    /**
     * 绘制日历数据
     *
     * @param canvas
     * @param cell
     * @param cellRect
     */
    private void drawAmountText(Canvas canvas, MonthCellDescriptor cell, Rect cellRect) {
        int alpha = 255;
        // Unlike drawDateText this compares milliseconds; future days get alpha 66 for their
        // amounts.
        if (cell.getDate().getTime() >= nextDayStart.getTime().getTime()) {
            alpha = 100 - 34;
        }
        // Type 0 draws nothing, 1 draws only the expense, 2 only the income, and 3 both.
        int type = cell.getHasDataType();

        mPaint.setTextSize(dataTextSize);
        Rect bounds = new Rect();

        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // 计算文字的基线
        int baseLine = cellRect.centerY() + ((fm.descent - fm.ascent) / 2) + fm.descent;


        String cellData = "";

        if (type == 0) {
            return;
        } else if (type == 3) {
            mPaint.setColor(getResources().getColor(R.color.colorPrimary));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            // Alpha is set after setColor because setColor replaces the whole ARGB value, which
            // would undo an earlier alpha.
            mPaint.setAlpha(alpha);
            // 绘制支出
            cellData = "-" + cell.getFout();
            mPaint.getTextBounds(cellData, 0, cellData.length(), bounds);
            // The expense sits one text height above the padded baseline and the income one text
            // height below it, so type 3 stacks expense over income.
            canvas.drawText(cellData, cellRect.left + cellPaddingHorizontal + bounds.width() / 2,
                    baseLine + cellPaddingVertical - bounds.height(), mPaint);


            // 绘制收入
            mPaint.setColor(getResources().getColor(R.color.income_tv));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            cellData = "+" + cell.getFin();
            mPaint.getTextBounds(cellData, 0, cellData.length(), bounds);
            mPaint.setAlpha(alpha);

            canvas.drawText(cellData, cellRect.left + cellPaddingHorizontal + bounds.width() / 2,
                    baseLine + cellPaddingVertical + bounds.height(), mPaint);

        } else if (type == 1) { // 支出
            mPaint.setColor(getResources().getColor(R.color.colorPrimary));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            mPaint.setAlpha(alpha);
            // 绘制支出
            cellData = "-" + cell.getFout();
            mPaint.getTextBounds(cellData, 0, cellData.length(), bounds);
            canvas.drawText(cellData, cellRect.left + cellPaddingHorizontal + bounds.width() / 2,
                    baseLine + cellPaddingVertical - bounds.height(), mPaint);
        } else if (type == 2) { // 收入
            // 绘制收入
            mPaint.setColor(getResources().getColor(R.color.income_tv));
            if (cell.isSelected()) {
                mPaint.setColor(getResources().getColor(R.color.white));
            }
            mPaint.setAlpha(alpha);
            cellData = "+" + cell.getFin();
            mPaint.getTextBounds(cellData, 0, cellData.length(), bounds);

            canvas.drawText(cellData, cellRect.left + cellPaddingHorizontal + bounds.width() / 2,
                    baseLine + cellPaddingVertical + bounds.height(), mPaint);
        }
    }


    // 为view设置PageListener
    public void setOnPageChangeListener(OnPageChangeListener pageListener) {
        this.pageChangeListener = pageListener;
    }

    // 为view设置Listener
    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.datePickedListener = listener;
    }

    // 为view设置Listener
    public void setOnDatePickedWeekListener(OnDatePickedWeekListener listener) {
        this.datePickedWeekListener = listener;
    }

    /**
     * 滚动到指定位置
     *
     * @param offsetX
     * @param offsetY
     */
    private void scrollByOffset(int offsetX, int offsetY) {
        // Converts an absolute target into a delta from the scroller's final position, so
        // successive drag events chain from the last target rather than the current frame. With
        // final x 0 and a target of 300 the delta is 300.
        int diffX = offsetX - scroller.getFinalX();
        int diffY = offsetY - scroller.getFinalY();
        smoothScrollBy(diffX, diffY);
    }


    /**
     * 加载视图
     *
     * @param date
     * @description 一周的初始化
     */
    @SuppressWarnings("unchecked")
    public void setDate(int date) {
        this.baseDate = date;
        Calendar calendar = CalendarUtil.getCalendar(date);
        // Calendar numbers Sunday as 1, so Sunday is remapped to 8. day - 2 is then the count of
        // days since Monday: Monday gives 0 and Sunday gives 6.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            day = 8;
        }
        currentWeekDate = CalendarUtil.getDiffDay(date, -(day - 2));
        // Paging restarts at 0, and moveToToday then scrolls back to x 0.
        currentPage = 0;
        // Notifies listeners with the current selectedDate; moveToToday then selects the given
        // date and notifies the two date listeners again.
        refreshWeekRange();
        requestLayout();
        invalidate();
        // 选中传入的日期
        moveToToday(date);
    }

    public void setLunar(boolean flag) {
        // Skips the redraw when the mode is unchanged.
        if (lunarMode == flag) return;
        lunarMode = flag;
        invalidate();
    }


    /**
     * 加载视图
     *
     * @param date
     * @description 一周的初始化
     */
    @SuppressWarnings("unchecked")
    public void setDateForMonth(int date) {
        this.baseDate = date;
        Calendar calendar = CalendarUtil.getCalendar(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            day = 8;
        }
        // Uses the same Monday-of-week calculation as setDate.
        currentWeekDate = CalendarUtil.getDiffDay(date, -(day - 2));
        currentPage = 0;
        // Sets the neighbours and the selection directly instead of calling refreshWeekRange, so
        // no listener is notified here.
        previousWeekDate = CalendarUtil.getDiffWeek(currentWeekDate, -1);
        nextWeekDate = CalendarUtil.getDiffWeek(currentWeekDate, 1);
        selectedDate = date;
        int diffX = 0 - scroller.getFinalX();
        int diffY = 0;
        smoothScrollBy(diffX, diffY);
        scrollBase = currentPage * pageWidth;
        requestLayout();
        invalidate();
    }

    /**
     * 选中传入的日期并滚回当前页
     */
    public void moveToToday(int date) {
        // Selects whatever date is passed in, not only today, and notifies the two date listeners
        // but not the page listener.
        this.selectedDate = date;

        if (datePickedListener != null) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }

        if (datePickedWeekListener != null) {
            datePickedWeekListener.onDatePickedWeek(CalendarUtil.getCalendar(selectedDate));
        }

        int diffX = 0 - scroller.getFinalX();
        int diffY = 0;
        smoothScrollBy(diffX, diffY);
        scrollBase = currentPage * pageWidth;
        requestLayout();
        invalidate();

    }

    /**
     * Each animation starts from the scroller's final position rather than the current one and
     * lasts ANIM_SCROLL_MILLIS. The invalidate triggers computeScroll to run it.
     */
    private void smoothScrollBy(int distanceX, int distanceY) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), distanceX, distanceY,
                ANIM_SCROLL_MILLIS);
        invalidate();
    }

    /**
     * Touch x and y are view coordinates, and at rest the current page fills the view, so a region
     * hit gives the column within currentWeekDate's week.
     */
    private void handleCellTap(int x, int y) {
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 7; j++) {
                Region region = cellRegions[i][j];
                if (region.contains(x, y)) {
                    // For a Monday week start, column j resolves to that Monday plus j days.
                    Calendar calendar = getCellCalendar(currentWeekDate, i, j);
                    selectedDate = CalendarUtil.getDate(calendar);
                    invalidate();
                    if (datePickedListener != null) {
                        datePickedListener.onDatePicked(calendar);
                    }

                    if (datePickedWeekListener != null) {
                        datePickedWeekListener.onDatePickedWeek(CalendarUtil.getCalendar(selectedDate));
                    }
                }
            }
        }
    }


    /**
     * 更新日历视图
     * 1. selectedDate主要供点击跳转用
     * 2. currentWeekDate是当前日历日期
     * 3. previousWeekDate是前一周日历日期
     * 4. nextWeekDate是后一周日历日期
     */
    private void refreshWeekRange() {
        previousWeekDate = CalendarUtil.getDiffWeek(currentWeekDate, -1);
        nextWeekDate = CalendarUtil.getDiffWeek(currentWeekDate, 1);
        if (pageChangeListener != null) {
            pageChangeListener.onPageChangeListener(CalendarUtil.getCalendar(selectedDate));
        }

        if (datePickedListener != null) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }

        if (datePickedWeekListener != null) {
            datePickedWeekListener.onDatePickedWeek(CalendarUtil.getCalendar(selectedDate));
        }
    }

    /**
     * 获取WeekDay日历
     *
     * @param weekDate
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    List<List<MonthCellDescriptor>> buildWeekDescriptors(int weekDate) {

        // This single Calendar walks the week: it is moved to the last day to get endDate, moved
        // back to the start, then advanced one day per cell.
        Calendar weekRange = CalendarUtil.getCalendar(weekDate);

        SparseArray cachedDateCells = weekDescriptorCache.get(weekDate);
        final List<List<MonthCellDescriptor>> weekCells = new ArrayList<>();

        int startDate = CalendarUtil.getDate(weekRange); //开始时间
        weekRange.add(Calendar.DATE, 6); //周末日期
        int endDate = CalendarUtil.getDate(weekRange);   //周末时间

        // 获取本周每天的记账数据
        SparseArray<CalendarDayNode> dayNode = dayNodeCache.get(weekDate);
        // A week is queried at most once while its result is non-null. A null result is stored but
        // fetched again on the next draw, because get returns null in both cases.
        if (dayNode == null) {
            dayNode = accountBookStorage.selectByDateCount(CalendarUtil.date2TimeMilis(startDate * 1000000L), CalendarUtil.date2TimeMilis(endDate * 1000000L));
            dayNodeCache.put(weekDate, dayNode);
        }

        weekRange.add(Calendar.DATE, -6);

        List<MonthCellDescriptor> rowCells = new ArrayList<MonthCellDescriptor>(); //单周
        weekCells.add(rowCells);
        for (int c = 0; c < 7; c++) {
            Date theDate = weekRange.getTime();
            int cellDate = CalendarUtil.getDate(theDate);
            if (cachedDateCells == null) {
                cachedDateCells = new SparseArray();
            }
            MonthCellDescriptor cell = (MonthCellDescriptor) cachedDateCells.get(cellDate);
            // New descriptors get their today flag, day number and lunar values once; cached ones
            // keep them. The today flag therefore reflects the date when the cell was first built.
            if (cell == null) {
                cell = new MonthCellDescriptor();
                cell.setDate(theDate);
                cell.setToday(cellDate == CalendarUtil.getDate(today.getTime()));
                int value = weekRange.get(Calendar.DAY_OF_MONTH); // 取当天日期
                cell.setValue(value);

                lunarCalendar.set(weekRange.get(Calendar.YEAR), weekRange.get(Calendar.MONTH), value);
                cell.setcCalendarValue(lunarCalendar.getChinese(888));
                cell.setRest(lunarCalendar.getSpecialDay(888));
            }


            //是否开启账单集合不为空
            if (dayNode != null) {
                CalendarDayNode tmp = dayNode.get(cellDate);
                if (tmp != null) {
                    cell.setHasDataType(tmp.type);
                    cell.setFin(tmp.fin); // 收入
                    cell.setFout(tmp.fout); // 支出
                    cell.setEventBillStatus(tmp.eventBillStatus); // 是否开启
                }
            }

            cell.setSelected(false);
            // Selection is recomputed on every build, so a change to selectedDate shows on the
            // next draw without clearing the cache.
            cell.setSelected(selectedDate == CalendarUtil.getDate(weekRange));
            cachedDateCells.put(cellDate, cell);
            rowCells.add(cell);
            weekRange.add(Calendar.DATE, 1);
        }

        // Storing the week's map means later builds of the same week reuse these descriptors.
        weekDescriptorCache.put(weekDate, cachedDateCells);

        return weekCells;
    }

    /**
     * Retrieve cell calendar
     *
     * @return
     */
    Calendar getCellCalendar(int monthDate, final int row, final int column) {
        final Calendar monthCalendar = CalendarUtil.getCalendar(monthDate);
        final int firstDow = monthCalendar.get(Calendar.DAY_OF_WEEK);
        final int actualFirstDOW = Calendar.SUNDAY - firstDow;
        int firstDOW = actualFirstDOW > 0 ? actualFirstDOW - 7 : actualFirstDOW;

        monthCalendar.add(Calendar.DATE, firstDOW);
        monthCalendar.add(Calendar.DATE, row * 7 + column + 1);

        return monthCalendar;
    }

    /**
     * Created in initialize; buildWeekDescriptors queries it once per week start.
     */
    private AccountBookStorage accountBookStorage;
}
