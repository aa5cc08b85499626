package com.dranonex.widget.view.calendar.format;

/**
 * Format days of the week based on an array. Array must contain exactly 7 elements; day of week 1
 * maps to the first element.
 */
public class ArrayWeekDayFormatter implements WeekDayFormatter {

  private final CharSequence[] labels;

  public ArrayWeekDayFormatter(CharSequence[] labels) {
    if (labels == null) {
      throw new IllegalArgumentException("Cannot be null");
    }
    if (labels.length != 7) {
      throw new IllegalArgumentException("Array must contain exactly 7 elements");
    }
    // The array is kept by reference, so later changes to it appear in the labels.
    this.labels = labels;
  }

  @Override
  public CharSequence format(int dayOfWeek) {
    // dayOfWeek is 1-based (1..7). Values outside that range throw ArrayIndexOutOfBoundsException.
    return labels[dayOfWeek - 1];
  }
}
