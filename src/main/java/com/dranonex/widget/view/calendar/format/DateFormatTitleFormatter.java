/*
 * Formats a CalendarDay as title text. The default pattern gives a four-digit year and a two-digit
 * month joined by Chinese year and month characters, with month 3 shown as "03".
 */
package com.dranonex.widget.view.calendar.format;

import com.dranonex.widget.view.calendar.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatTitleFormatter implements TitleFormatter {
  private final DateFormat formatter;

  public DateFormatTitleFormatter() {
    this.formatter = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
  }

  public DateFormatTitleFormatter(DateFormat formatter) {
    this.formatter = formatter;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return formatter.format(day.getDate());
  }
}
