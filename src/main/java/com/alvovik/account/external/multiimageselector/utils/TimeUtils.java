package com.alvovik.account.external.multiimageselector.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown and date texts.
 */
public class TimeUtils {
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Seconds as "HH：MM：SS" with full-width colons, e.g. 3599 gives "00：59：59".
     */
    public static String formatLongToTimeStr(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.CHINA, "%02d：%02d：%02d", hours, minutes, seconds % 60);
    }

    /**
     * A time in seconds as "yyyy.MM.dd".
     */
    public static String getDateToString(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Time left in milliseconds as "剩余X天HH:MM:SS".
     */
    public static String updateTextView(long millis) {
        return String.format(Locale.CHINA, "剩余%d天%02d:%02d:%02d", millis / DAY, millis % DAY / HOUR,
                millis % HOUR / MINUTE, millis % MINUTE / SECOND);
    }

    /**
     * Time left in milliseconds as "X天X小时后结束", or "X小时X分后结束" under a day.
     */
    public static String updateCollectTextView(Long millis) {
        if (millis >= DAY) {
            return millis / DAY + "天" + millis % DAY / HOUR + "小时后结束";
        }
        return millis / HOUR + "小时" + millis % HOUR / MINUTE + "分后结束";
    }

    /**
     * Time left in milliseconds as whole days, counting a started day: "X天后到期".
     */
    public static String getDistanceTimeDay(long millis) {
        return (millis + DAY - 1) / DAY + "天后到期";
    }
}
