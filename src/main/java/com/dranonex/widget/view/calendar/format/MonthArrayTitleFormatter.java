package com.dranonex.widget.view.calendar.format;

import android.text.SpannableStringBuilder;

import com.dranonex.widget.view.calendar.CalendarDay;

/**
 * Formats months using an array of labels indexed by the day's month. Array must contain at least
 * 12 elements.
 */
public class MonthArrayTitleFormatter implements TitleFormatter {

  private final CharSequence[] labels;

  /**
   * Only the first 12 entries can be reached if getMonth stays within 0..11.
   */
  public MonthArrayTitleFormatter(CharSequence[] labels) {
    if (labels == null) {
      throw new IllegalArgumentException("Label array cannot be null");
    }
    if (labels.length < 12) {
      throw new IllegalArgumentException("Label array is too short");
    }
    this.labels = labels;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    // Indexes labels directly by getMonth() with no offset. The result is the label, a space, then
    // the year.
    return new SpannableStringBuilder()
        .append(labels[day.getMonth()])
        .append(" ")
        .append(String.valueOf(day.getYear()));
  }
}
