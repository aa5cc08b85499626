package com.dranonex.widget.view.calendar;

import java.util.Calendar;

/**
 * Calendar helpers of the calendar widget.
 */
public class CalendarUtils {

  /**
   * @return a new calendar at the current time in the default time zone and locale
   */
  public static Calendar getInstance() {
    return Calendar.getInstance();
  }

  /**
   * @return the day of week of the calendar, 1 (Sunday) to 7 (Saturday)
   */
  public static int getDayOfWeek(Calendar calendar) {
    return calendar.get(Calendar.DAY_OF_WEEK);
  }
}
