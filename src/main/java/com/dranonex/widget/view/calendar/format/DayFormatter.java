package com.dranonex.widget.view.calendar.format;

import com.dranonex.widget.view.calendar.CalendarDay;

/**
 * Supplies the label of a day.
 */
public interface DayFormatter {

  /**
   * @return the label of the day
   */
  String format(CalendarDay day);
}
