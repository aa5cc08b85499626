/*
 * Turns a CalendarDay into text with a DateFormat. By default the pattern "d" gives the day of
 * month without padding, in the device's default locale, so the 5th yields "5".
 */
package com.dranonex.widget.view.calendar.format;

import android.support.annotation.NonNull;

import com.dranonex.widget.view.calendar.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Simple day formatter
 */
public class DateFormatDayFormatter implements DayFormatter {
  private final DateFormat formatter;

  public DateFormatDayFormatter() {
    formatter = new SimpleDateFormat("d", Locale.getDefault());
  }

  public DateFormatDayFormatter(final @NonNull DateFormat formatter) {
    this.formatter = formatter;
  }

  @NonNull
  @Override
  public String format(final @NonNull CalendarDay calendarDay) {
    return formatter.format(calendarDay.getDate());
  }
}
