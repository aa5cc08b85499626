/*
 * Holds a day as a value of final fields: it compares and hashes by year, month and day, and turns
 * into a Date. Every member reads only the three fields, so equal days behave alike everywhere.
 */
package com.dranonex.widget.view.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar: year, month (0..11, as in Calendar) and day of month.
 */
public final class CalendarDay {

  private final int year;
  private final int month;
  private final int day;

  public CalendarDay(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public int getYear() {
    return year;
  }

  public int getMonth() {
    return month;
  }

  public Date getDate() {
    Calendar calendar = CalendarUtils.getInstance();
    // clear wipes the current time that getInstance set, so the Date falls at midnight of that day
    // in the default time zone.
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  /**
   * Compares the fields one after another, so 2020/11/31 is before 2021/0/1 because the years
   * differ.
   */
  public boolean isBefore(CalendarDay other) {
    if (year != other.year) {
      return year < other.year;
    }
    if (month != other.month) {
      return month < other.month;
    }
    return day < other.day;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CalendarDay)) {
      return false;
    }
    CalendarDay other = (CalendarDay) o;
    return year == other.year && month == other.month && day == other.day;
  }

  @Override
  public int hashCode() {
    // For example, 2021, 0, 5 gives 20210005. Equal days always give equal hashes.
    return (year * 10000) + (month * 100) + day;
  }
}
