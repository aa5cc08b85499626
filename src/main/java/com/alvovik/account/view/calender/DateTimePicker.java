package com.alvovik.account.view.calender;

import android.content.Context;
import android.util.AttributeSet;

import com.alvovik.account.util.CalendarUtil;

import java.util.Calendar;

/**
 * The month calendar of the date dialog. Unless all dates are allowed, a day after today cannot
 * be picked: the pick goes back to today.
 */
public class DateTimePicker extends CalendarPicker {
    private boolean allDate;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param allDate whether days after today may be picked
     */
    public void setAllDate(boolean allDate) {
        this.allDate = allDate;
    }

    @Override
    public void setOnDatePickedListener(final OnDatePickedListener listener) {
        super.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(Calendar selectedCalendar) {
                if (!allDate && CalendarUtil.getDate(selectedCalendar) > CalendarUtil.getCurrentDate()) {
                    selectedCalendar = Calendar.getInstance();
                    setDate(CalendarUtil.getDate(selectedCalendar));
                }
                listener.onDatePicked(selectedCalendar);
            }
        });
    }
}
