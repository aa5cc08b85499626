/*
 * Lets the user pick a date range and reports it, with its preset type, to an
 * OnTimeSelectListener. The range comes either from a year, month or week preset or from editing
 * the start and end dates on year, month and day wheels. onCreate binds the views and wheels,
 * loads the preset ranges from CalendarUtil, then shows the dates given to setDefaultDate, so that
 * call must come before the first show. Tapping start or end slides in the wheel panel. The wheels
 * write into a DatePicker created in code, and the cancel button reads it back into the chosen
 * field before sliding the panel out. OK reports the range with the earlier value first and closes
 * the dialog.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.wheel.NumericWheelAdapter;
import com.alvovik.account.view.wheel.OnWheelChangedListener;
import com.alvovik.account.view.wheel.TimeUtil;
import com.alvovik.account.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义: 时间选择器Dialog
 */
public class TimeSelectorDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Months with 31 days, sorted in ascending order as Arrays.binarySearch in isLongMonth
     * requires.
     */
    private static final int[] LONG_MONTHS = new int[]{1, 3, 5, 7, 8, 10, 12};
    private WheelView wheel_year, wheel_month, wheel_day;
    private DatePicker datePicker;

    /**
     * The current wheel date in calendar terms: month and day are 1-based, unlike the 0-based
     * wheel items.
     */
    private int year, month, day;
    /**
     * Recomputed only when the year wheel changes; getMaxDay uses it for February.
     */
    private boolean leapYear;
    private NumericWheelAdapter monthAdapter, dayAdapter;
    private final int MIN_MONTH = 1, MAX_MONTH = 12;
    private final int MIN_DAY = 1, MAX_DAY_LIMIT = 31;
    /**
     * The highest day allowed by the last call to updateDayWheel.
     */
    private int days_of_monthLimit;

    /**
     * Each array holds {start, end} for the current week, month or year. They are compared with
     * startDate and endDate to decide which preset tab is highlighted.
     */
    private long[] currentWeekRange;
    private long[] currentMonthRange;
    private long[] currentYearRange;

    /**
     * The range being edited. The two values may be in either order; OK swaps them when end is not
     * after start.
     */
    private long startDate;
    private long endDate;

    private RelativeLayout timeLayout;
    private RelativeLayout wheelLayout;

    private Animation leftInAnim;
    private Animation leftOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;

    private TextView time_month, time_year, time_week;

    private TextView start, end;

    private int pickState = 0;// 0 start 1 end

    private int type = 1;// 0 year 1 month 2 week

    /**
     * The tabs in type order: index 0 is year, 1 is month and 2 is week, matching the argument of
     * selectTab.
     */
    private List<TextView> timeTvList;

    public interface OnTimeSelectListener {
        public void onTimeSelect(int type, long start, long end);
    }

    private OnTimeSelectListener selectListener;

    public TimeSelectorDialog(Activity context) {
        super(context);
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
        // The order matters: refreshSelection writes to views bound in adjustWidth and compares
        // against ranges loaded by loadRanges.
        adjustWidth();
        loadRanges();
        refreshSelection();
    }

    /**
     * Binds the tabs, buttons and date fields, prepares the slide animations and sets up the three
     * wheels; it sets no widths.
     */
    private void adjustWidth() {
        timeLayout = (RelativeLayout) findViewById(R.id.selector_time);
        wheelLayout = (RelativeLayout) findViewById(R.id.selector_wheel);
        time_week = (TextView) findViewById(R.id.time_week);
        time_month = (TextView) findViewById(R.id.time_month);
        time_year = (TextView) findViewById(R.id.time_year);
        time_year.setOnClickListener(this);
        time_month.setOnClickListener(this);
        time_week.setOnClickListener(this);

        timeTvList = new ArrayList<TextView>();
        timeTvList.add(time_year);
        timeTvList.add(time_month);
        timeTvList.add(time_week);

        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);

        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        start.setOnClickListener(this);
        end.setOnClickListener(this);

        // Each slide pairs an outgoing animation with an incoming one. Visibility changes are tied
        // to animation start or end, so a panel is visible while it moves in and gone once it has
        // moved out.
        leftOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        rightInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_in);
        leftInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
        rightOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_out);
        leftOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timeLayout.setVisibility(View.GONE);
            }
        });
        rightInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                wheelLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        rightOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wheelLayout.setVisibility(View.GONE);
            }
        });
        leftInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                timeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        // year, month and day start at today's date until a wheel changes them.
        year = CalendarUtil.getYear();
        month = CalendarUtil.getMonth();
        day = CalendarUtil.getDay();
        // Holds the wheel date in DatePicker form; applyPickedDate reads it back through
        // CalendarUtil.getDate.
        datePicker = new DatePicker(context);

        wheel_year = (WheelView) findViewById(R.id.wheel_year);
        NumericWheelAdapter yearAdapter;
        // Wheel item i is the year 1990 + i. setDateToWheels and yearChangeListener both rely on
        // this mapping.
        yearAdapter = new NumericWheelAdapter(1990, TimeUtil.MAX_YEAR, context.getString(R.string.wheel_year));
        wheel_year.setAdapter(yearAdapter);
        wheel_year.addChangingListener(yearChangeListener);
        wheel_year.setCyclic(true);

        wheel_month = (WheelView) findViewById(R.id.wheel_month);
        wheel_month.addChangingListener(monthChangeListener);
        // The month and day adapters are kept in fields because updateMonthWheel and
        // updateDayWheel lower their maximum values.
        monthAdapter = new NumericWheelAdapter(MIN_MONTH, MAX_MONTH, context.getString(R.string.wheel_month));
        wheel_month.setAdapter(monthAdapter);
        wheel_month.setCyclic(true);

        wheel_day = (WheelView) findViewById(R.id.wheel_day);
        dayAdapter = new NumericWheelAdapter(MIN_DAY, MAX_DAY_LIMIT, context.getString(R.string.wheel_day));
        wheel_day.addChangingListener(dayChangeListener);
        wheel_day.setAdapter(dayAdapter);
        wheel_day.setCyclic(true);
    }

    private void loadRanges() {
        currentYearRange = CalendarUtil.getCurrentYear();

        // The month range arrives as ints and is widened to long so it can be compared with
        // startDate and endDate.
        int start_end[] = CalendarUtil.getMonthBudgetDay2(context);
        currentMonthRange = new long[2];
        currentMonthRange[0] = start_end[0];
        currentMonthRange[1] = start_end[1];

        currentWeekRange = CalendarUtil.getCurrentWeek2();
    }

    /**
     * Shows the two dates and works out type from which preset they equal, checking month, then
     * year, then week. If none matches, type stays -1 and every tab keeps the normal style set by
     * resetTabs.
     */
    private void refreshSelection() {
        start.setText(CalendarUtil.getStringYMD(startDate, context.getString(R.string.ymd_pattern)));
        end.setText(CalendarUtil.getStringYMD(endDate, context.getString(R.string.ymd_pattern)));
        resetTabs();
        type = -1;
        if (startDate == currentMonthRange[0] && endDate == currentMonthRange[1]) {
            type = 1;
            time_month.setBackgroundResource(R.drawable.query_time_select_bg);
            time_month.setTextColor(context.getResources().getColor(R.color.white));
            time_year.setTextColor(context.getResources().getColor(R.color.color5_tv));
            time_week.setTextColor(context.getResources().getColor(R.color.color5_tv));
        } else if (startDate == currentYearRange[0] && endDate == currentYearRange[1]) {
            type = 0;
            time_year.setBackgroundResource(R.drawable.query_time_select_bg);
            time_year.setTextColor(context.getResources().getColor(R.color.white));
            time_month.setTextColor(context.getResources().getColor(R.color.color5_tv));
            time_week.setTextColor(context.getResources().getColor(R.color.color5_tv));
        } else if (startDate == currentWeekRange[0] && endDate == currentWeekRange[1]) {
            type = 2;
            time_week.setBackgroundResource(R.drawable.query_time_select_bg);
            time_week.setTextColor(context.getResources().getColor(R.color.white));
            time_year.setTextColor(context.getResources().getColor(R.color.color5_tv));
            time_month.setTextColor(context.getResources().getColor(R.color.color5_tv));
        }
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads these values.
     * Returns this so calls can be chained.
     */
    public TimeSelectorDialog setDefaultDate(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimeSelectorDialog setOnTimeSelectListener(OnTimeSelectListener selector) {
        this.selectListener = selector;
        return this;
    }

    /**
     * Converts a date to 0-based wheel items. Example: a date whose CalendarUtil year, month and
     * day are 2021, 3 and 15 gives year item 31, month item 2 and day item 14.
     */
    private void setDateToWheels(long date) {
        int y = CalendarUtil.getYear(date);
        int m = CalendarUtil.getMonth(date) - 1;
        int d = CalendarUtil.getDay(date);
        wheel_year.setCurrentItem(y - 1990);
        wheel_month.setCurrentItem(m);
        wheel_day.setCurrentItem(d - 1);
    }

    private OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A new year can shrink the month range, which can in turn shrink the day range, so
            // months are clamped before days.
            year = 1990 + newValue;
            leapYear = CalendarUtil.isLeapYear(year);
            updateMonthWheel();
            updateDayWheel();
            try {
                // DatePicker months are 0-based, hence month - 1; the ternary keeps a month of 0
                // as it is. Any exception from updateDate is ignored here.
                datePicker.updateDate(year, (month - 1) >= 0 ? (month - 1) : month, day);
            } catch (Exception e) {
            }

        }
    };
    private OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Wheel item 0 is month 1.
            month = 1 + newValue;
            updateDayWheel();
            datePicker.updateDate(year, (month - 1) >= 0 ? (month - 1) : month, day);
        }
    };
    private OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            day = 1 + newValue;
            datePicker.updateDate(year, (month - 1) >= 0 ? (month - 1) : month, day);
        }
    };

    /**
     * Example: with day 31 and a switch to a 30-day month, the wheel moves to item 29 and day
     * becomes 30. Otherwise the current day is reselected and redrawn.
     */
    private void updateDayWheel() {
        days_of_monthLimit = getMaxDay();
        dayAdapter.setMaxValue(days_of_monthLimit);
        if (day > days_of_monthLimit) {
            wheel_day.setCurrentItem(days_of_monthLimit - 1);
            day = days_of_monthLimit;
        } else {
            wheel_day.setCurrentItem(day - 1);
            wheel_day.refresh(day - 1);
        }
    }

    /**
     * Months are clamped the same way: in the current year, months after the current month are cut
     * off.
     */
    private void updateMonthWheel() {
        int maxM = getMaxMonth();
        monthAdapter.setMaxValue(maxM);
        if (month > maxM) {
            wheel_month.setCurrentItem(maxM - 1);
            month = maxM;
        } else {
            wheel_month.setCurrentItem(month - 1);
            wheel_month.refresh(month - 1);
        }
    }

    private int getMaxMonth() {
        if (year == CalendarUtil.getYear()) {
            return CalendarUtil.getMonth();
        } else {
            return MAX_MONTH;
        }
    }

    /**
     * Dates after today are cut off, so in the current year and month the limit is today's day.
     * Otherwise February gives 29 or 28 depending on leapYear, the months in LONG_MONTHS give 31,
     * and the rest give 30. Example: month 4 of an earlier year gives 30.
     */
    private int getMaxDay() {
        if (year == CalendarUtil.getYear() && month == CalendarUtil.getMonth()) {
            return CalendarUtil.getDay();
        }

        if (month == 2) {
            return leapYear ? 29 : 28;
        } else if (isLongMonth(month)) {
            return MAX_DAY_LIMIT;
        } else {
            return MAX_DAY_LIMIT - 1;
        }
    }

    private boolean isLongMonth(int month) {
        return Arrays.binarySearch(LONG_MONTHS, month) >= 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                if (selectListener != null) {
                    // Reports the earlier value first. Example: start 200 and end 100 reach the
                    // listener as 100, 200; equal values pass through unchanged.
                    if (endDate > startDate) {
                        selectListener.onTimeSelect(type, startDate, endDate);
                    } else {
                        selectListener.onTimeSelect(type, endDate, startDate);
                    }
                }
                closeDialog();
                break;
            case R.id.dialog_cancel:
                // Cancel does not close the dialog. It copies the wheel date into the field being
                // edited and slides back to the range panel.
                applyPickedDate();
                startSlideOut();
                break;
            case R.id.time_week:
                // Each preset copies its stored range and leaves selectTab to refresh the text and
                // the tabs.
                startDate = currentWeekRange[0];
                endDate = currentWeekRange[1];
                selectTab(2);
                break;
            case R.id.time_month:
                startDate = currentMonthRange[0];
                endDate = currentMonthRange[1];
                selectTab(1);
                break;
            case R.id.time_year:
                startDate = currentYearRange[0];
                endDate = currentYearRange[1];
                selectTab(0);
                break;
            case R.id.start:
                // pickState records which field applyPickedDate will overwrite; the wheels start
                // at that field's date.
                pickState = 0;
                setDateToWheels(startDate);
                startSlideIn();
                break;
            case R.id.end:
                pickState = 1;
                setDateToWheels(endDate);
                startSlideIn();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the range panel to the left while the wheel panel enters from the right.
     */
    private void startSlideIn() {
        timeLayout.startAnimation(leftOutAnim);
        wheelLayout.startAnimation(rightInAnim);
    }

    private void startSlideOut() {
        wheelLayout.startAnimation(rightOutAnim);
        timeLayout.startAnimation(leftInAnim);
    }

    /**
     * refreshSelection sets type again from the dates. The tapped tab is then highlighted after
     * the reset, so its style is the one that stays.
     */
    private void selectTab(int index) {
        type = index;
        refreshSelection();
        resetTabs();
        TextView current = timeTvList.get(index);
        current.setBackgroundResource(R.drawable.query_time_select_bg);
        current.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Gives every tab the normal background and text colour.
     */
    private void resetTabs() {
        for (TextView tv : timeTvList) {
            tv.setBackgroundResource(R.drawable.query_time_normal_bg);
            tv.setTextColor(context.getResources().getColor(R.color.color5_tv));
        }
    }

    /**
     * Reads the DatePicker through CalendarUtil.getDate, which returns an int, and stores the
     * result as the start or end date according to pickState before refreshing. A date that
     * matches no preset leaves no tab highlighted.
     */
    private void applyPickedDate() {
        int pick = CalendarUtil.getDate(datePicker);
        if (pickState == 0) {
            startDate = pick;
        } else {
            endDate = pick;
        }
        refreshSelection();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_time_selector;
    }

}
