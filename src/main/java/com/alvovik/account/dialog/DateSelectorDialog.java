/*
 * Shows scrolling numeric wheels for picking a year and month, a full year-month-day date, or an
 * hour and minute, and hands the choice to an OnTimeSelectListener when OK is tapped. The setters
 * for type, showAllDate, the initial values, the title and the listener must be called before the
 * dialog is created, because onCreate reads them once to choose the layout and build the wheels.
 * The wheel change listeners write into the year, month, day, initHour and initMinute fields. They
 * narrow the month and day ranges to fit the chosen year and month, and mirror the date into a
 * DatePicker. Unless showAllDate is set, months and days after today are cut off the wheels.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.wheel.NumericWheelAdapter;
import com.alvovik.account.view.wheel.OnWheelChangedListener;
import com.alvovik.account.view.wheel.TimeUtil;
import com.alvovik.account.view.wheel.WheelView;

import java.util.Arrays;

public class DateSelectorDialog extends BaseDialog implements View.OnClickListener {

    //只选年月，不选日
    public final static int YEAR_MONTH = 0;
    //选时分，不选年月日
    public final static int hour_minute = 1;
    //选年月日
    public final static int YEAR_MONTH_DAY = 2;

    private LinearLayout ymLayout;
    private LinearLayout hmLayout;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private int minMonth = 1;
    private int maxMonth = 12;
    private int minDay = 1;
    private int maxDay = 31;

    /**
     * Kept in ascending order because isLongMonth looks months up with Arrays.binarySearch.
     */
    private int[] longMonths = {1,3,5,7,8,10,12};

    private int year;
    private int month;
    private int day;
    private int dayMax;
    private boolean leapYear;
    private NumericWheelAdapter monthAdapter;
    private NumericWheelAdapter dayAdapter;

    private TextView titleView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private DatePicker datePicker;
    private int initYear;
    private int initMonth;
    private int initDay;
    private int initHour;
    private int initMinute;
    private String title;

    private int type = YEAR_MONTH;
    private boolean showAllDate = false;

    private OnTimeSelectListener timeSelectListener;

    private OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The year adapter starts at 1990, so wheel index 0 maps to 1990, which undoes the
            // subtraction in initWheels.
            year = newValue + 1990;
            // Recomputed before the wheels are updated because getDayMax reads leapYear to choose
            // 28 or 29 days for February.
            leapYear = CalendarUtil.isLeapYear(year);
            // The month is clamped first so that updateDayWheel computes its limit from the month
            // that will actually be used.
            updateMonthWheel();
            if (type == DateSelectorDialog.YEAR_MONTH_DAY) {
                updateDayWheel();
            }
            // DatePicker months are 0-based, so January goes in as 0. The guard passes 0 instead
            // of -1 while month is still 0 because no month has been chosen yet.
            datePicker.updateDate(year, month-1>=0? month-1 : month, day);
        }
    };

    private OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Month wheel index 0 is January, so index 2 gives month 3.
            month = newValue + 1;
            if (type == DateSelectorDialog.YEAR_MONTH_DAY) {
                updateDayWheel();
            }
            datePicker.updateDate(year, month-1>=0? month-1 : month, day);
        }
    };

    private OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            day = newValue + 1;
            datePicker.updateDate(year, month-1>=0? month-1 : month, day);
        }
    };

    private OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The hour adapter starts at 0, so the index equals the hour. It is stored in
            // initHour, which is the value OK reports.
            initHour = newValue;
        }
    };

    private OnWheelChangedListener minuteChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            initMinute = newValue;
        }
    };

    public interface OnTimeSelectListener {

        /**
         * month is 1-based. In year-month mode day stays at its last value, and in hour-minute
         * mode the date fields keep whatever they held.
         */
        void onTimeSelect(int year, int month, int day, int hour, int minute);
    }

    public DateSelectorDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_date_selector;
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWheels, which uses the year and month wheels looked up here.
        adjustWidth();
        initWheels();
    }

    /**
     * 设置选择类型：YEAR_MONTH、hour_minute 或 YEAR_MONTH_DAY
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setShowAllDate(boolean showAllDate){
        this.showAllDate = showAllDate;
    }

    /**
     * 无日期的初始时间
     * @param initYear
     * @param initMonth
     */
    public void setInitDate(int initYear,int initMonth) {
        this.initYear = initYear;
        this.initMonth = initMonth;
    }

    /**
     * 有日期的初始时间
     * @param initYear
     * @param initMonth
     * @param initDay
     */
    public void setInitYmd(int initYear, int initMonth, int initDay) {
        this.initYear = initYear;
        this.initMonth = initMonth;
        this.initDay = initDay;
        day = this.initDay;
    }

    /**
     * 时分的初始时间
     * @param initHour
     * @param initMinute
     */
    public void setInitHm(int initHour, int initMinute) {
        this.initHour = initHour;
        this.initMinute = initMinute;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    private void adjustWidth() {
        titleView = findViewById(R.id.dialog_title);
        yearWheel = findViewById(R.id.wheel_year);

        monthWheel = findViewById(R.id.wheel_month);

        ymLayout = (LinearLayout) findViewById(R.id.ym);
        hmLayout = (LinearLayout) findViewById(R.id.hm);

        // Only the hour-minute type swaps the visible section. The other types keep the year-month
        // section from the layout.
        if (type == hour_minute) {
            ymLayout.setVisibility(View.GONE);
            hmLayout.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        titleView.setText(title);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void initWheels() {
        // Not attached to any view here; it only receives the mirrored date through updateDate.
        datePicker=new DatePicker(context);
        //初始化year和month
        if (type == YEAR_MONTH || type == YEAR_MONTH_DAY) {

            if(showAllDate){
                // showAllDate lets the year range go two years past TimeUtil.MAX_YEAR.
                yearWheel.setAdapter(new NumericWheelAdapter(1990, TimeUtil.MAX_YEAR + 2,
                        context.getString(R.string.wheel_year)));
            }else{
                yearWheel.setAdapter(new NumericWheelAdapter(1990, TimeUtil.MAX_YEAR, context.getString(R.string.wheel_year)));
            }
            yearWheel.addChangingListener(yearChangedListener);
            yearWheel.setCyclic(true);

            monthWheel = (WheelView) findViewById(R.id.wheel_month);
            monthWheel.addChangingListener(monthChangedListener);
            // Starts with the full 1 to 12 range; updateMonthWheel later lowers the maximum for
            // the current year.
            monthAdapter = new NumericWheelAdapter(minMonth, maxMonth, context.getString(R.string.wheel_month));
            monthWheel.setAdapter(monthAdapter);
            monthWheel.setCyclic(true);

            if (type == YEAR_MONTH_DAY) {
                dayWheel = (WheelView) findViewById(R.id.wheel_day);
                dayWheel.setVisibility(View.VISIBLE);
                // Starts with 31 days; updateDayWheel lowers the maximum to fit the chosen month
                // and year.
                dayAdapter = new NumericWheelAdapter(minDay, maxDay, context.getString(R.string.wheel_day));
                dayWheel.addChangingListener(dayChangedListener);
                dayWheel.setAdapter(dayAdapter);
                dayWheel.setCyclic(true);
                // Index 0 is day 1. If setInitYmd was never called, initDay is 0 and the index
                // becomes -1.
                dayWheel.setCurrentItem(initDay - 1);
            }

            // For example, an initYear of 1995 gives index 5. An unset initYear of 0 gives a
            // negative index.
            int yearCurrent = (initYear - 1990);
            yearWheel.setCurrentItem(yearCurrent);
            monthWheel.setCurrentItem(initMonth - 1);
        } else if (type == hour_minute) {

            hourWheel = (WheelView) findViewById(R.id.wheel_hour);
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.addChangingListener(hourChangedListener);
            hourWheel.setCyclic(true);

            minuteWheel = (WheelView) findViewById(R.id.wheel_minute);
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.addChangingListener(minuteChangedListener);
            minuteWheel.setCyclic(true);

            hourWheel.setCurrentItem(initHour);
            minuteWheel.setCurrentItem(initMinute);
        }
    }

    /**
     * Sets the month wheel's upper bound from getMonthMax. If the chosen month is above the new
     * bound, both the wheel and the month field are pulled down to it; otherwise the wheel is
     * reset to the current month. For example, month 9 with a bound of 6 becomes 6.
     */
    private void updateMonthWheel() {
        int currentMonth = getMonthMax();
        monthAdapter.setMaxValue(currentMonth);
        if (month > currentMonth) {
            monthWheel.setCurrentItem(currentMonth - 1);
            month = currentMonth;
        } else {
            monthWheel.setCurrentItem(month - 1);
            monthWheel.refresh(month - 1);
        }
    }

    /**
     * Returns 12, except for the current year without showAllDate, where it returns the current
     * month so that later months cannot be picked.
     */
    private int getMonthMax(){
        int currentMonth = 12;
        if(showAllDate){
            currentMonth = 12;
        }else if (year == CalendarUtil.getYear()) {
            currentMonth = CalendarUtil.getMonth();
        }
        return currentMonth;
    }

    /**
     * Uses the same clamping as updateMonthWheel, applied to days. For example, day 31 after
     * switching to a 30-day month becomes 30.
     */
    private void updateDayWheel() {
        dayMax = getDayMax();
        dayAdapter.setMaxValue(dayMax);
        if (day > dayMax) {
            dayWheel.setCurrentItem(dayMax - 1);
            day = dayMax;
        } else {
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    /**
     * Returns the days in the chosen month: 28 or 29 for February depending on leapYear, 31 for
     * the months in longMonths, and 30 otherwise. Without showAllDate, the current month of the
     * current year is capped at today's day.
     */
    private int getDayMax(){
        int currentDay;
        if(showAllDate){
            if(month == 2){
                if(leapYear){
                    currentDay = 29;
                }else{
                    currentDay = 28;
                }
            }else if(isLongMonth(month)){
                currentDay = 31;
            }else{
                currentDay = 30;
            }
        }else {
            if (year == CalendarUtil.getYear() && month == CalendarUtil.getMonth()) {
                currentDay = CalendarUtil.getDay();
            } else if (month == 2) {
                if (leapYear) {
                    currentDay = 29;
                } else {
                    currentDay = 28;
                }
            } else if (isLongMonth(month)) {
                currentDay = 31;
            } else {
                currentDay = 30;
            }
        }
        return currentDay;
    }

    /**
     * 是否为大月
     * @param month
     * @return
     */
    private boolean isLongMonth(int month){
        // A negative result means the month is not in the array. For example, 4 is not found, so
        // April gets 30 days.
        int searchIndex = Arrays.binarySearch(longMonths, month);
        return searchIndex >= 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                closeDialog();
                break;
            case R.id.dialog_ok:
                if (timeSelectListener != null) {
                    // The date values come from the fields set by the wheel listeners. The hour
                    // and minute come from initHour and initMinute, which the hour and minute
                    // wheels overwrite.
                    timeSelectListener.onTimeSelect(year, month, day, initHour, initMinute);
                }
                closeDialog();
                break;
        }
    }
}
