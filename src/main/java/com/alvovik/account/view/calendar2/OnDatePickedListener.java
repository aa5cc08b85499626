/*
 * Callback that CalendarWeekView calls with the date it selects.
 */
package com.alvovik.account.view.calendar2;

import java.util.Calendar;

/** 
 * 选择日期回调方法
 *
 */
public interface OnDatePickedListener {
	void onDatePicked(Calendar date);
}
