/*
 * Builds a vertical calendar widget: a header row of seven weekday labels above a
 * CalendarMonthView, with date, lunar-mode and listener calls forwarded to that month view.
 * Styling comes from the CalendarPicker XML attributes, with defaults where they are absent. It
 * also declares the two callbacks the month view fires: one when the shown month changes and one
 * when the user picks a day.
 */
package com.alvovik.account.view.calender;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;

import java.util.Calendar;

public class CalendarPicker extends LinearLayout {

    private int textColor;
    private int backgroundColor;
    private float rowHeight;
    private int weekTextSize;


    private CalendarMonthView monthView;

    public CalendarPicker(Context context) {
        this(context, null);
    }

    public CalendarPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background colour of -1 (opaque white) counts as unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarPicker, 0, 0);
        // Defaults are text colour color5, a row height of 20 dp and a weekday text size of 14,
        // which is applied in sp below.
        if (ta != null) {
            textColor = ta.getColor(R.styleable.CalendarPicker_textColor, getResources().getColor(R.color.color5));
            backgroundColor = ta.getColor(R.styleable.CalendarPicker_backgroundColor, -1);
            rowHeight = ta.getDimension(R.styleable.CalendarPicker_rowHeight, DensityUtils.dp2px(context, 20.0F));
            weekTextSize = ta.getInteger(R.styleable.CalendarPicker_weekTextSize, 14);
            ta.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
        // The header is rowHeight tall; monthView reuses these same params further down.
        android.widget.LinearLayout.LayoutParams lpHeader = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) rowHeight);
        LinearLayout.LayoutParams lpWeekText = null;
        LinearLayout header = new LinearLayout(context);
        if (backgroundColor != -1) {
            header.setBackgroundColor(backgroundColor);
        }
        header.setOrientation(LinearLayout.HORIZONTAL);
        lpWeekText = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) rowHeight);
        lpWeekText.gravity = Gravity.CENTER_HORIZONTAL;
        lpWeekText.weight = 1.0F;
        // Label i sits over grid column i, and the grid's first column is always a Monday; the
        // array needs at least seven entries.
        String[] monthOfWeekArray = getResources().getStringArray(R.array.calendar_week_month);
        for (int i = 0; i < 7; i++) {
            TextView dayOfWeek = new TextView(context);
            dayOfWeek.setText(monthOfWeekArray[i]);
            dayOfWeek.setGravity(Gravity.CENTER);
            dayOfWeek.setTextSize(TypedValue.COMPLEX_UNIT_SP, weekTextSize);
            dayOfWeek.setTextColor(textColor);
            header.addView(dayOfWeek, lpWeekText);
        }
        addView(header, lpHeader);
        monthView = new CalendarMonthView(context);
        // monthView gets the same rowHeight params, but its onMeasure ignores the height spec and
        // measures 6/7 of the width.
        addView(monthView, lpHeader);
    }

    public void refreshDate(int year, int month) {
        // Dropping the caches first makes the month view reload its cells and stored totals.
        monthView.clearCache();
        setDate(year, month);
    }

    /**
     * Show the given month.
     */
    public void setDate(int year, int month) {
        monthView.setDate(year, month);
    }


    /**
     * 切换到今天
     */
    public void setToday() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based while the month view takes 1..12, hence the + 1; moveToToday
        // then selects today and notifies the date listener.
        monthView.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        monthView.moveToToday();
    }

    /**
     * 切换到指定日期
     */
    public void setDate(int date) {
        // Shows the month containing date and selects that day without notifying the date
        // listener.
        monthView.setDate(date);
    }

    public void setLunar(boolean isLunar) {
        this.monthView.setLunar(isLunar);
    }

    /**
     * Set the listener to invoke when the user selections a date.
     */
    public void setOnDatePickedListener(OnDatePickedListener listener) {
        monthView.setOnDatePickedListener(listener);
    }

    /**
     * Set a PageChangeListener
     *
     * @param pageChangeListener called when the shown month changes
     */
    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        monthView.setPageChangeListener(pageChangeListener);
    }

    /**
     * Month page change listener
     */
    public interface PageChangeListener {
        /**
         * page change listener
         *
         * @param viewCalendar
         */
        void onPageChangeListener(Calendar viewCalendar);
    }

    /**
     * Date picked listener
     */
    public interface OnDatePickedListener {
        /**
         * @param selectedCalendar
         */
        void onDatePicked(Calendar selectedCalendar);
    }

}
