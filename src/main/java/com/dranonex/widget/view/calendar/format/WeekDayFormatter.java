package com.dranonex.widget.view.calendar.format;

/**
 * Supplies the label of a day of the week.
 */
public interface WeekDayFormatter {

  /**
   * Short day names from a calendar.
   */
  WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter();

  /**
   * @param dayOfWeek day of week, 1 (Sunday) to 7 (Saturday), as in Calendar
   * @return the label of that day
   */
  CharSequence format(int dayOfWeek);
}
