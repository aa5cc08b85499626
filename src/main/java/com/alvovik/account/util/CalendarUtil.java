package com.alvovik.account.util;

import android.content.Context;
import android.widget.DatePicker;

import com.alvovik.account.R;
import com.alvovik.account.node.PeopleNodeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app keeps them:
 * <ul>
 * <li>an int "ymd" is yyyyMMdd, e.g. 20240315;</li>
 * <li>a long "date" is yyyyMMddHHmmss (ymd * 1000000 + HHmmss), what date2TimeMilis reads;</li>
 * <li>a long time is milliseconds since 1970 (a server time in seconds is taken as such).</li>
 * </ul>
 * Months are 1 to 12. Weeks run Monday to Sunday. The bill cycle is per user: type
 * "bill_cycle_type_<uid>" (0 month, 1 week) and month start day "bill_cycle_month_<uid>" (1..28,
 * 0 read as 1).
 */
public class CalendarUtil {

    /**
     * Times below this are seconds, not milliseconds (it is March 1973 in milliseconds).
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * How many days the day wheel of getCalendarDate offers on each side of today.
     */
    private static final int CALENDAR_DAYS = 365;

    private static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000 : time;
    }

    /**
     * The yyyyMMdd part of a ymd, a yyyyMMddHHmm or a yyyyMMddHHmmss value.
     */
    private static int toYmd(long date) {
        while (date > 99999999L) {
            date /= 100;
        }
        return (int) date;
    }

    private static Calendar millisCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(time));
        return calendar;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /* ------------------------------ now ------------------------------ */

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static long getNowTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The time of day as HHmmss, e.g. 93005 for 09:30:05.
     */
    public static int getNowTime() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 10000 + now.get(Calendar.MINUTE) * 100 + now.get(Calendar.SECOND);
    }

    /**
     * Today as yyyyMMdd.
     */
    public static int getCurrentDate() {
        return getDate(Calendar.getInstance());
    }

    /**
     * This month as yyyyMM.
     */
    public static int getCurrentYM() {
        return getCurrentDate() / 100;
    }

    public static int getCurrentYM(int ymd) {
        return ymd / 100;
    }

    /* ------------------------- ymd and date fields ------------------------- */

    public static int getYear(long date) {
        return toYmd(date) / 10000;
    }

    public static int getMonth(long date) {
        return toYmd(date) / 100 % 100;
    }

    public static int getDay(long date) {
        return toYmd(date) % 100;
    }

    /**
     * Day of week of ymd, 1 (Sunday) to 7 (Saturday).
     */
    public static int getWeek(int ymd) {
        return getCalendar(ymd).get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /* ---------------------------- conversions ---------------------------- */

    public static int getDate(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getDate(calendar);
    }

    public static int getDate(DatePicker datePicker) {
        return datePicker.getYear() * 10000 + (datePicker.getMonth() + 1) * 100 + datePicker.getDayOfMonth();
    }

    public static Date getDate(int ymd) {
        return getCalendar(ymd).getTime();
    }

    /**
     * ymd at 00:00:00.000.
     */
    public static Calendar getCalendar(int ymd) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(ymd), getMonth(ymd) - 1, getDay(ymd));
        return calendar;
    }

    /**
     * yyyyMM of date.
     */
    public static int getYearMonth(Date date) {
        return getDate(date) / 100;
    }

    /**
     * yyyyMMddHHmmss to milliseconds, e.g. 20240315000000 is the start of 15 March 2024.
     */
    public static long date2TimeMilis(long date) {
        int ymd = (int) (date / 1000000L);
        int hms = (int) (date % 1000000L);
        Calendar calendar = getCalendar(ymd);
        calendar.set(Calendar.HOUR_OF_DAY, hms / 10000);
        calendar.set(Calendar.MINUTE, hms / 100 % 100);
        calendar.set(Calendar.SECOND, hms % 100);
        return calendar.getTimeInMillis();
    }

    public static int timeMilis2Ymd(long time) {
        return getDate(millisCalendar(time));
    }

    public static int timeMilis2Year(long time) {
        return millisCalendar(time).get(Calendar.YEAR);
    }

    public static int timeMilis2Month(long time) {
        return millisCalendar(time).get(Calendar.MONTH) + 1;
    }

    /**
     * {hour, minute} of time.
     */
    public static int[] timeMilis2Hm(long time) {
        Calendar calendar = millisCalendar(time);
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * The day of month of time as two digits, e.g. "05".
     */
    public static String timeMilis2Days(long time) {
        return format(new Date(toMillis(time)), "dd");
    }

    /* ------------------------------ arithmetic ------------------------------ */

    /**
     * ymd moved by days, e.g. getDiffDay(20240229, 1) gives 20240301.
     */
    public static int getDiffDay(int ymd, int days) {
        Calendar calendar = getCalendar(ymd);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return getDate(calendar);
    }

    /**
     * Today moved by days, as yyyyMMdd.
     */
    public static int getDiffDay(int days) {
        return getDiffDay(getCurrentDate(), days);
    }

    public static long getDiffDay(long time, int days) {
        Calendar calendar = millisCalendar(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole calendar days from the day of time to today; 0 for today, negative for a future day.
     */
    public static int getDiffDay(long time) {
        return getDiffDayForYmd(timeMilis2Ymd(time));
    }

    /**
     * Whole days from ymd to today: 3 for three days ago, -3 for three days ahead.
     */
    public static int getDiffDayForYmd(int ymd) {
        long dayMillis = 24L * 60 * 60 * 1000;
        long from = getCalendar(ymd).getTimeInMillis();
        long to = getCalendar(getCurrentDate()).getTimeInMillis();
        return (int) Math.round((to - from) / (double) dayMillis);
    }

    public static int getDiffWeek(int ymd, int weeks) {
        return getDiffDay(ymd, weeks * 7);
    }

    /**
     * ymd moved by months; a day the target month lacks becomes its last day (0131 + 1 gives 0229
     * in a leap year).
     */
    public static int getDiffMonth(int ymd, int months) {
        Calendar calendar = getCalendar(ymd);
        calendar.add(Calendar.MONTH, months);
        return getDate(calendar);
    }

    public static long getDiffMonth(long time, int months) {
        Calendar calendar = millisCalendar(time);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    public static int getDiffYear(int ymd, int years) {
        Calendar calendar = getCalendar(ymd);
        calendar.add(Calendar.YEAR, years);
        return getDate(calendar);
    }

    public static long getDiffYear(long time, int years) {
        Calendar calendar = millisCalendar(time);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTimeInMillis();
    }

    /**
     * Like getDiffMonth, but the last day of a month stays the last day, e.g. 20240131 moved by 1
     * gives 20240229 and 20240229 moved by 1 gives 20240331.
     */
    public static int getDiffMonthLastDay(int ymd, int months) {
        if (getDiffDay(ymd, 1) % 100 != 1) {
            return getDiffMonth(ymd, months);
        }
        return getDiffDay(getDiffMonth(getDiffDay(ymd, 1), months), -1);
    }

    /**
     * The day before the same day next month: the end of a one-month cycle starting at ymd, e.g.
     * 20240510 gives 20240609 and 20240401 gives 20240430.
     */
    public static int getNextMonthLastDay(int ymd) {
        return getDiffDay(getDiffMonth(ymd, 1), -1);
    }

    /**
     * The day after the same day last month: the start of a one-month cycle ending at ymd, e.g.
     * 20240609 gives 20240510.
     */
    public static int getLastMonthNextDay(int ymd) {
        return getDiffDay(getDiffMonth(ymd, -1), 1);
    }

    public static boolean isToday(long time) {
        return timeMilis2Ymd(time) == getCurrentDate();
    }

    /**
     * 00:00 of tomorrow.
     */
    public static Calendar getNextDayTime() {
        return getCalendar(getDiffDay(1));
    }

    /* ------------------------------ ranges ------------------------------ */

    /**
     * {Monday, Sunday} of ymd's week.
     */
    private static int[] weekOf(int ymd) {
        int dayOfWeek = getWeek(ymd);
        int monday = getDiffDay(ymd, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        return new int[]{monday, getDiffDay(monday, 6)};
    }

    /**
     * {first day, last day} of ymd's month.
     */
    private static int[] monthOf(int ymd) {
        int first = ymd / 100 * 100 + 1;
        return new int[]{first, getNextMonthLastDay(first)};
    }

    /**
     * {Monday, Sunday} of this week, as yyyyMMdd.
     */
    public static long[] getCurrentWeek() {
        int[] week = weekOf(getCurrentDate());
        return new long[]{week[0], week[1]};
    }

    public static long[] getCurrentWeek2() {
        return getCurrentWeek();
    }

    /**
     * {first day, last day} of this month, as yyyyMMdd.
     */
    public static long[] getCurrentMonth() {
        int[] month = monthOf(getCurrentDate());
        return new long[]{month[0], month[1]};
    }

    /**
     * {first day, last day} of last month, as yyyyMMdd.
     */
    public static int[] getLastMonth() {
        return monthOf(getDiffMonth(getCurrentDate() / 100 * 100 + 1, -1));
    }

    /**
     * {0101, 1231} of this year, as yyyyMMdd.
     */
    public static long[] getCurrentYear() {
        int year = getYear();
        return new long[]{year * 10000 + 101, year * 10000 + 1231};
    }

    public static int getMinMonthDate(long time) {
        return monthOf(timeMilis2Ymd(time))[0];
    }

    public static int getMaxMonthDate(long time) {
        return monthOf(timeMilis2Ymd(time))[1];
    }

    /**
     * True when the month of calendar fills at most five rows of a Monday-first grid.
     */
    public static boolean isMonth7x5_2(Calendar calendar) {
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) <= 35;
    }

    /* ------------------------------ bill cycle ------------------------------ */

    private static int cycleType(Context context) {
        return SPUtils.getInt(context, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
    }

    private static int cycleStartDay(Context context) {
        return Math.max(1, SPUtils.getInt(context, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid()));
    }

    /**
     * {start, end} of the bill cycle holding ymd: for type 0 the month cycle starting on day
     * startDay (0 read as 1), for any other type the Monday-to-Sunday week.
     */
    public static int[] getBillCycleDay(int ymd, int type, int startDay) {
        if (type != 0) {
            return weekOf(ymd);
        }
        startDay = Math.max(1, startDay);
        int start = ymd / 100 * 100 + startDay;
        if (getDay(ymd) < startDay) {
            start = getDiffMonth(start, -1);
        }
        return new int[]{start, getNextMonthLastDay(start)};
    }

    public static int[] getBillCycleDay(Context context, int ymd) {
        return getBillCycleDay(ymd, cycleType(context), cycleStartDay(context));
    }

    /**
     * The user's bill cycle holding today.
     */
    public static int[] getBillCycleDay(Context context) {
        return getBillCycleDay(context, getCurrentDate());
    }

    /**
     * True when the user's cycle is the plain calendar month (monthly, starting on day 1).
     */
    public static boolean isBillCycleFirstDay(Context context) {
        return cycleType(context) == 0 && cycleStartDay(context) == 1;
    }

    public static String getBillCycleDateString(Context context, int start, int end) {
        return formatYmd2StringInterval(start, end, context.getString(R.string.md_pattern_slash));
    }

    /**
     * {start, end} of the monthly cycle that starts in year/month on the user's start day.
     */
    public static int[] getMonthBudgetDay(Context context, int year, int month) {
        int start = year * 10000 + month * 100 + cycleStartDay(context);
        return new int[]{start, getNextMonthLastDay(start)};
    }

    /**
     * The monthly cycle that starts this calendar month.
     */
    public static int[] getMonthBudgetDay(Context context) {
        return getMonthBudgetDay(context, getYear(), getMonth());
    }

    /**
     * The monthly cycle holding today, whatever the user's cycle type.
     */
    public static int[] getMonthBudgetDay2(Context context) {
        return getBillCycleDay(getCurrentDate(), 0, cycleStartDay(context));
    }

    /* ------------------------------ text ------------------------------ */

    public static String format2String(long time, String pattern) {
        return format(new Date(toMillis(time)), pattern);
    }

    /**
     * time with thisYearPattern when it falls in the current year, else with otherYearPattern.
     */
    public static String format2String(long time, String thisYearPattern, String otherYearPattern) {
        return format2String(time, timeMilis2Year(time) == getYear() ? thisYearPattern : otherYearPattern);
    }

    public static String format2String(int ymd, String pattern) {
        return format(getDate(ymd), pattern);
    }

    public static String format2String(int ymd, String thisYearPattern, String otherYearPattern) {
        return format2String(ymd, getYear(ymd) == getYear() ? thisYearPattern : otherYearPattern);
    }

    public static String formatYmd2String(long ymd, String pattern) {
        return format2String(toYmd(ymd), pattern);
    }

    public static String formatYmd2String(long ymd, String thisYearPattern, String otherYearPattern) {
        return format2String(toYmd(ymd), thisYearPattern, otherYearPattern);
    }

    /**
     * "start-end", both with pattern.
     */
    public static String formatYmd2StringInterval(int start, int end, String pattern) {
        return format2String(start, pattern) + "-" + format2String(end, pattern);
    }

    /**
     * "start-end", each with thisYearPattern in the current year, else otherYearPattern.
     */
    public static String formatYmd2StringInterval(int start, int end, String thisYearPattern, String otherYearPattern) {
        return format2String(start, thisYearPattern, otherYearPattern) + "-"
                + format2String(end, thisYearPattern, otherYearPattern);
    }

    public static String formatYmd2StringPieChart(int start, int end, String pattern) {
        return formatYmd2StringInterval(start, end, pattern);
    }

    public static String getStringMD(int ymd, String pattern) {
        return format2String(ymd, pattern);
    }

    public static String getStringYM(int ymd, String pattern) {
        return format2String(ymd, pattern);
    }

    public static String getStringYMD(long ymd, String pattern) {
        return formatYmd2String(ymd, pattern);
    }

    public static String getStringY(int ymd) {
        return getYear(ymd) + "年";
    }

    public static String getStringYM2(long time, String pattern) {
        return format2String(time, pattern);
    }

    public static String getStringDate(long time, String pattern) {
        return format2String(time, pattern);
    }

    /**
     * "HH:mm" of time; "" at exactly 00:00, which marks a time with no time of day.
     */
    public static String getDateHm(long time) {
        int[] hm = timeMilis2Hm(time);
        if (hm[0] == 0 && hm[1] == 0) {
            return "";
        }
        return format2String(time, "HH:mm");
    }

    /**
     * A message time: today as "HH:mm", this year as the month-day pattern, else with the year.
     */
    public static String timeMillis2MessageDate(Context context, long time) {
        if (isToday(time)) {
            return format2String(time, "HH:mm");
        }
        return format2String(time, context.getString(R.string.md_pattern), context.getString(R.string.ymd_pattern));
    }

    /**
     * The day wheel of the calendar dialog: "datas" are labels (today reads as "today") and
     * "ymds" the yyyyMMdd of each label, at the same index. Without allDate it is the last
     * CALENDAR_DAYS days up to today; with it, CALENDAR_DAYS days on each side of today.
     */
    public static HashMap<String, List<String>> getCalendarDate(Context context, boolean allDate) {
        List<String> labels = new ArrayList<>();
        List<String> ymds = new ArrayList<>();
        int today = getCurrentDate();
        String pattern = context.getString(R.string.md_pattern) + " EEE";
        for (int offset = -CALENDAR_DAYS; offset <= (allDate ? CALENDAR_DAYS : 0); offset++) {
            int ymd = getDiffDay(today, offset);
            labels.add(ymd == today ? context.getString(R.string.today) : format2String(ymd, pattern));
            ymds.add(String.valueOf(ymd));
        }
        HashMap<String, List<String>> result = new HashMap<>();
        result.put("datas", labels);
        result.put("ymds", ymds);
        return result;
    }

    /**
     * The star sign of a birthday as an index into R.array.constellation: 0 Aquarius (from 20
     * January), 1 Pisces, and so on to 11 Capricorn.
     */
    public static int getConstellation(int month, int day) {
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int index = day < firstDays[month - 1] ? month - 2 : month - 1;
        return (index + 12) % 12;
    }
}
