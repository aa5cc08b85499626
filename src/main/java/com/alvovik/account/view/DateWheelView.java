/*
 * Three cyclic number wheels pick a year, a month and a day. Each wheel's change listener writes
 * its value into the year, month and day fields and copies the result into a DatePicker. The year
 * and month listeners also narrow the month and day wheels through refreshMonthRange and
 * refreshDayRange. Wheel positions are offsets: year index 0 is 1990, and month and day indices
 * are the value minus one. While allDatesEnabled is false, the ranges stop at today, and
 * getTimeMilis turns the current fields into milliseconds through CalendarUtil.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.alvovik.account.R;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.wheel.NumericWheelAdapter;
import com.alvovik.account.view.wheel.OnWheelChangedListener;
import com.alvovik.account.view.wheel.TimeUtil;
import com.alvovik.account.view.wheel.WheelView;

import java.util.Arrays;

public class DateWheelView extends LinearLayout {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private Context context;

    /**
     * Updated on every wheel change; its month argument is zero-based, unlike the month field.
     */
    private DatePicker datePicker;

    private int year;
    private int month;
    /**
     * Set only in the year listener and read by getMaxDay to choose 28 or 29 days for February.
     */
    private boolean leapYear;
    private int day;
    private int currentMaxDay;

    private int minMonth = 1;
    private int maxMonth = 12;
    private int minDay = 1;
    private int maxDayOfMonth = 31;

    /**
     * Must stay sorted ascending, because isMonthWith31Days looks months up with
     * Arrays.binarySearch.
     */
    private int[] monthsWith31Days = new int[]{1, 3, 5, 7, 8, 10, 12};

    // 是否可以使用所有时间，false-不可以使用未来时间；true-可以使用未来时间
    private boolean allDatesEnabled = false;

    private NumericWheelAdapter dayAdapter;
    private NumericWheelAdapter monthAdapter;

    public DateWheelView(Context context) {
        this(context, null);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Maps calendar values to wheel indices: year 2024 becomes index 34, month 3 becomes index 2
     * and day 5 becomes index 4.
     */
    public void setInitYmd(int year, int month, int day) {
        this.yearWheel.setCurrentItem(year - 1990);
        this.monthWheel.setCurrentItem(month - 1, true);
        this.dayWheel.setCurrentItem(day - 1, true);
    }

    /**
     * Turns off the today limit and rebuilds both ranges at once, so a wheel capped at the current
     * month or day widens to 12 months and the full month length. disableAllDate only clears the
     * flag, so the cap comes back the next time a year or month change runs the refresh methods.
     */
    public void enableAllDate() {
        allDatesEnabled = true;
        refreshMonthRange();
        refreshDayRange();
    }

    public void disableAllDate() {
        allDatesEnabled = false;
    }

    /**
     * Year changed listener
     */
    private OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Index 0 is 1990, matching the adapter's lower bound, so index 34 gives 2024.
            year = 1990 + newValue;

            leapYear = CalendarUtil.isLeapYear(year);

            // Month is refreshed before day because getMaxDay reads the month value that
            // refreshMonthRange may have just clamped.
            refreshMonthRange();
            refreshDayRange();

            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
        }
    };

    /**
     * Moves the month adapter's upper bound and pulls an out-of-range month back to it. If today
     * falls in May of the current year and August was chosen, the wheel moves to index 4 and month
     * becomes 5.
     */
    private void refreshMonthRange() {
        int maxMonth = getMaxMonth();
        monthAdapter.setMaxValue(maxMonth);
        if (month > maxMonth) {
            monthWheel.setCurrentItem(maxMonth - 1);
            month = maxMonth;
        } else {
            monthWheel.setCurrentItem(month - 1);
            monthWheel.refresh(month - 1);
        }
    }

    private int getMaxMonth() {
        if (allDatesEnabled) {
            return 12;
        }
        if (year == CalendarUtil.getYear()) {
            return CalendarUtil.getMonth();
        } else {
            return 12;
        }
    }

    /**
     * Follows the same pattern for days: a chosen 31 in a 30-day month moves the wheel to index 29
     * and sets day to 30.
     */
    private void refreshDayRange() {
        currentMaxDay = getMaxDay();
        dayAdapter.setMaxValue(currentMaxDay);
        if (day > currentMaxDay) {
            dayWheel.setCurrentItem(currentMaxDay - 1);
            day = currentMaxDay;
        } else {
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    private int getMaxDay() {
        // The today cap applies only to the current year and month. Every other month gets its
        // full length; for example, February of the leap year 2024 gives 29.
        if (!allDatesEnabled && year == CalendarUtil.getYear() && month == CalendarUtil.getMonth()) {
            return CalendarUtil.getDay();
        }

        if (month == 2) {
            return leapYear ? 29 : 28;
        } else if (isMonthWith31Days(month)) {
            return 31;
        } else {
            return 30;
        }
    }

    /**
     * 二分法查找
     *
     * @param month current month
     * @return true Indicate current month has 31 days otherwise 30 days
     */
    private boolean isMonthWith31Days(int month) {
        return Arrays.binarySearch(monthsWith31Days, month) >= 0;
    }


    /**
     * Month changed listener
     */
    private OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            month = minMonth + newValue;

            // Only the day range depends on the month, so the month range is left alone here.
            refreshDayRange();

            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
        }
    };

    /**
     * Day changed listener
     */
    private OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            day = minDay + newValue;

            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
        }
    };

    /**
     * Starts from today's date and points each wheel at it. The change listeners are field
     * initializers, which run before the constructor body calls this method, so they are already
     * non-null when registered.
     */
    private void initView() {
        View dateView = View.inflate(context, R.layout.view_date_wheel, null);

        year = CalendarUtil.getYear();
        month = CalendarUtil.getMonth();
        day = CalendarUtil.getDay();

        datePicker = new DatePicker(context);

        // create year numeric adapter and initialize it.
        yearWheel = (WheelView) dateView.findViewById(R.id.wheel_year);
        // Years run from 1990 to TimeUtil.MAX_YEAR + 2.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(1990, TimeUtil.MAX_YEAR + 2,
                context.getString(R.string.wheel_year));

        yearWheel.setAdapter(yearAdapter);
        yearWheel.addChangingListener(yearChangedListener);
        yearWheel.setCyclic(true);

        // create month number adapter and initialize it.
        monthWheel = (WheelView) dateView.findViewById(R.id.wheel_month);
        monthWheel.addChangingListener(monthChangedListener);
        monthAdapter = new NumericWheelAdapter(minMonth, maxMonth,
                context.getString(R.string.wheel_month));

        monthWheel.setAdapter(monthAdapter);

        // create day number adapter and initialize it.
        monthWheel.setCyclic(true);
        dayWheel = (WheelView) dateView.findViewById(R.id.wheel_day);
        dayAdapter = new NumericWheelAdapter(minDay, maxDayOfMonth,
                context.getString(R.string.wheel_day));

        dayWheel.addChangingListener(dayChangedListener);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(true);

        yearWheel.setCurrentItem(year - 1990);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);

        addView(dateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Packs the date as a yyyyMMddHHmmss number with a zero time: 2024-03-05 gives 20240305 ×
     * 1000000 = 20240305000000. The long literal makes the multiplication 64-bit, because the
     * result is beyond the int range.
     */
    public long getTimeMilis() {
        return CalendarUtil.date2TimeMilis(
                (year * 10000 + month * 100 + day) * 1000000L);
    }

}
