package com.alvovik.account.view.calendar2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Lunar mode of the calendar: the cell text and the festival of a solar day. */
@RunWith(RobolectricTestRunner.class)
public class XxtChineseCalendarTest {

    private static String[] lunar(int year, int month, int day) {
        XxtChineseCalendar calendar = new XxtChineseCalendar();
        calendar.set(year, month, day);
        return new String[]{calendar.getChinese(888), calendar.getSpecialDay(888)};
    }

    @Test
    public void showsLunarDayMonthNameOnFirstDayAndFestivals() {
        // 2024-02-10 is the first day of the first lunar month, the day before is new year's eve
        assertEquals("正月|春节", String.join("|", lunar(2024, Calendar.FEBRUARY, 10)));
        assertEquals("三十|除夕", String.join("|", lunar(2024, Calendar.FEBRUARY, 9)));
        // a lunar day in the twenties on a solar festival
        assertEquals("廿九|国庆节", String.join("|", lunar(2024, Calendar.OCTOBER, 1)));
        // the first day of a leap month, and an ordinary day with no festival
        assertEquals("闰二月|", String.join("|", lunar(2023, Calendar.MARCH, 22)));
        assertEquals("初十|", String.join("|", lunar(2024, Calendar.FEBRUARY, 19)));
    }
}
