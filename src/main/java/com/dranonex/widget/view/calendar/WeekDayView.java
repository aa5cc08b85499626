/*
 * Centered TextView that shows one weekday label. setDayOfWeek formats the day with the current
 * formatter and keeps only the first character, so "Mon" becomes "M".
 */
package com.dranonex.widget.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.dranonex.widget.view.calendar.format.WeekDayFormatter;

import java.util.Calendar;

@SuppressLint("ViewConstructor")
@Experimental
class WeekDayView extends TextView {

  private int dayOfWeek;
  private WeekDayFormatter formatter = WeekDayFormatter.DEFAULT;

  public WeekDayView(Context context, int dayOfWeek) {
    super(context);

    setGravity(Gravity.CENTER);
    // setTextAlignment exists only from API 17, so older versions rely on gravity alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      setTextAlignment(TEXT_ALIGNMENT_CENTER);
    }

    setDayOfWeek(dayOfWeek);
  }

  public void setFormatter(WeekDayFormatter formatter) {
    // A null formatter falls back to the default, and the label is then re-rendered for the stored
    // day.
    if (formatter == null) {
      formatter = WeekDayFormatter.DEFAULT;
    }
    this.formatter = formatter;
    setDayOfWeek(dayOfWeek);
  }

  public void setDayOfWeek(int dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
    CharSequence label = formatter.format(dayOfWeek);
    if (!TextUtils.isEmpty(label) && label.length() > 1) {
      label = label.subSequence(0, 1);
    }
    setText(label);
  }

  public void setCalendar(Calendar calendar) {
    setDayOfWeek(CalendarUtils.getDayOfWeek(calendar));
  }
}
