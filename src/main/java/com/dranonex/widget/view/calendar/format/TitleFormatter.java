package com.dranonex.widget.view.calendar.format;

import com.dranonex.widget.view.calendar.CalendarDay;

/**
 * Supplies the title shown for the month of a day.
 */
public interface TitleFormatter {

  /**
   * @return the title for the month of the day
   */
  CharSequence format(CalendarDay day);
}
