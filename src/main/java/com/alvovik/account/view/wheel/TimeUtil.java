package com.alvovik.account.view.wheel;

import java.util.Calendar;

/**
 * Year bounds for the date wheels, and day boundaries.
 */
public class TimeUtil {
    /** The last year offered by the year wheels: the current year. */
    public static final int MAX_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * The coming midnight (end of today) in milliseconds, as text.
     */
    public static String getTimesnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis());
    }
}
