/*
 * Robolectric tests of two calendar widget helpers: the label a WeekDayView shows for a day of the
 * week, and the month title set through TitleAnimator and produced by the title formatters.
 */
package com.dranonex.widget.view.calendar;

import android.widget.TextView;

import com.dranonex.widget.view.calendar.format.ArrayWeekDayFormatter;
import com.dranonex.widget.view.calendar.format.DateFormatTitleFormatter;
import com.dranonex.widget.view.calendar.format.MonthArrayTitleFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The calendar widget helpers: week-day labels and the month title. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    @Test
    public void weekDayLabelsAreCutToTheirFirstCharacter() {
        // Built for Monday with no formatter set, the view shows its default label cut to "M".
        WeekDayView view = new WeekDayView(RuntimeEnvironment.getApplication(), Calendar.MONDAY);
        assertEquals("M", view.getText().toString());
        // Every label here starts with 周, so the view shows "周" whichever label it picks; the
        // check is that only one character is kept.
        view.setFormatter(new ArrayWeekDayFormatter(new CharSequence[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}));
        assertEquals("周", view.getText().toString());
        Calendar saturday = Calendar.getInstance();
        saturday.set(2024, Calendar.MARCH, 2);
        // Clearing the formatter first makes the day set next use the default label again.
        view.setFormatter(null);
        view.setCalendar(saturday);
        // 2 March 2024 is a Saturday, so setCalendar takes the day of the week from the date, and
        // the default label is cut to "S".
        assertEquals("S", view.getText().toString());
    }

    @Test
    public void titleFollowsTheMonthAndIgnoresAnotherDayOfTheSameMonth() {
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        TitleAnimator animator = new TitleAnimator(title);
        animator.setFormatter(new DateFormatTitleFormatter());
        // Month numbers follow Calendar, so MARCH is 2, yet the title shows "03".
        animator.updateTitle(new CalendarDay(2024, Calendar.MARCH, 5));
        assertEquals("2024年03月", title.getText().toString());
        // The 20th falls in the same month, so the title keeps "2024年03月".
        animator.updateTitle(new CalendarDay(2024, Calendar.MARCH, 20));
        assertEquals("2024年03月", title.getText().toString());

        CharSequence[] months = new CharSequence[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        // APRIL is 3, which picks months[3], "4月", and the year follows after a space.
        assertEquals("4月 2025", new MonthArrayTitleFormatter(months).format(new CalendarDay(2025, Calendar.APRIL, 1)).toString());
    }
}
