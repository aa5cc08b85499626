/*
 * Second date-selection callback, fired by CalendarWeekView alongside OnDatePickedListener.
 */
package com.alvovik.account.view.calendar2;

import java.util.Calendar;

/**
 * 选择日期回调方法
 *
 */
public interface OnDatePickedWeekListener {
    void onDatePickedWeek(Calendar date);
}
