package com.dranonex.widget.view.calendar.format;

import com.dranonex.widget.view.calendar.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Uses a Calendar to load day names. Can be constructed with your own Calendar or uses a default
 * instance.
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {

  private final Calendar calendar;

  public CalendarWeekDayFormatter(Calendar calendar) {
    // Forces the calendar to compute its fields
    calendar.get(Calendar.DAY_OF_WEEK);
    this.calendar = calendar;
  }

  public CalendarWeekDayFormatter() {
    this(CalendarUtils.getInstance());
  }

  @Override
  public CharSequence format(int dayOfWeek) {
    // Changes the calendar held by this formatter on every call.
    calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
    // Names are always short English ones, e.g. "Mon", whatever the default locale.
    return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
  }
}
