package com.alvovik.account.view.calendar2;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 农历: the lunar date of one solar day, the text a calendar cell shows for it in lunar mode and
 * the festival that falls on it.
 */
public class XxtChineseCalendar {
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /** Lunar festivals as month * 100 + day. */
    private static final int[] LUNAR_DAYS = {101, 115, 505, 707, 815, 909, 1208};
    private static final String[] LUNAR_NAMES = {"春节", "元宵", "端午", "七夕", "中秋", "重阳", "腊八"};
    /** Solar festivals as month * 100 + day (month 1..12). */
    private static final int[] SOLAR_DAYS = {101, 214, 308, 312, 501, 504, 601, 701, 801, 910, 1001, 1225};
    private static final String[] SOLAR_NAMES = {"元旦", "情人节", "妇女节", "植树节", "劳动节", "青年节",
            "儿童节", "建党节", "建军节", "教师节", "国庆节", "圣诞节"};

    private final ChineseCalendar lunar = new ChineseCalendar();
    private int solarMonthDay;

    /**
     * @param month 0-based, as Calendar.MONTH
     */
    public void set(int year, int month, int day) {
        lunar.setTime(new GregorianCalendar(year, month, day).getTime());
        solarMonthDay = (month + 1) * 100 + day;
    }

    /**
     * @param field which text; callers ask with 888, the text of a calendar cell
     * @return the lunar day (初一 … 三十), or on a lunar month's first day the month's name
     */
    public String getChinese(int field) {
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (day == 1) {
            String month = MONTH_NAMES[lunar.get(ChineseCalendar.MONTH)];
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10];
    }

    /**
     * @param field which text; callers ask with 888, the festival of a calendar cell
     * @return the lunar festival, else the solar festival of the day, else ""
     */
    public String getSpecialDay(int field) {
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
            int monthDay = (lunar.get(ChineseCalendar.MONTH) + 1) * 100 + lunar.get(ChineseCalendar.DAY_OF_MONTH);
            for (int i = 0; i < LUNAR_DAYS.length; i++) {
                if (LUNAR_DAYS[i] == monthDay) {
                    return LUNAR_NAMES[i];
                }
            }
            if (monthDay / 100 == 12 && lunar.get(ChineseCalendar.DAY_OF_MONTH) == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                return "除夕";
            }
        }
        for (int i = 0; i < SOLAR_DAYS.length; i++) {
            if (SOLAR_DAYS[i] == solarMonthDay) {
                return SOLAR_NAMES[i];
            }
        }
        return "";
    }
}
