/*
 * Callback that CalendarWeekView's refreshWeekRange calls with the selected date after paging.
 */
package com.alvovik.account.view.calendar2;

import java.util.Calendar;

/**
 * 翻页回调方法
 *
 */
public interface OnPageChangeListener {
    void onPageChangeListener(Calendar date);
}
