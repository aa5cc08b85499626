package com.alvovik.account.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact money arithmetic on decimal text. Text results have no trailing zeros ("179.5", "180");
 * an empty or null amount counts as 0. Rounding is half-up unless a method says otherwise.
 */
public class ArithUtil {

    /**
     * Scale of a division when the caller gives none.
     */
    private static final int DEF_DIV_SCALE = 10;

    private static BigDecimal of(String value) {
        return new BigDecimal(TextUtils.isEmpty(value) ? "0" : value.trim());
    }

    private static BigDecimal of(double value) {
        return new BigDecimal(Double.toString(value));
    }

    private static String text(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private static String text(BigDecimal value, int scale) {
        return text(value.setScale(scale, RoundingMode.HALF_UP));
    }

    /**
     * For display: always two decimals, e.g. "30" gives "30.00" and "-128.456" gives "-128.46".
     */
    public static String showMoney(String money) {
        return of(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * For editing and sums: at most two decimals, none when they are zero, e.g. "19.90" gives
     * "19.9" and "30.00" gives "30".
     */
    public static String showMoneyAdd(String money) {
        return text(of(money), 2);
    }

    public static String add(String v1, String v2) {
        return text(of(v1).add(of(v2)));
    }

    public static String add(String v1, String v2, int scale) {
        return text(of(v1).add(of(v2)), scale);
    }

    public static double add(double v1, double v2) {
        return of(v1).add(of(v2)).doubleValue();
    }

    public static double addDouble(String v1, String v2, int scale) {
        return of(v1).add(of(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String sub(String v1, String v2, int scale) {
        return text(of(v1).subtract(of(v2)), scale);
    }

    public static double subDouble(String v1, String v2, int scale) {
        return of(v1).subtract(of(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String mul(String v1, String v2, int scale) {
        return text(of(v1).multiply(of(v2)), scale);
    }

    public static String mul(double v1, double v2, int scale) {
        return text(of(v1).multiply(of(v2)), scale);
    }

    public static double mulFloat(double v1, double v2, int scale) {
        return of(v1).multiply(of(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String div(String v1, String v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * v1 / v2 to scale decimals, e.g. div("1536", "1024", 2) gives "1.5".
     */
    public static String div(String v1, String v2, int scale) {
        return text(of(v1).divide(of(v2), scale, RoundingMode.HALF_UP));
    }

    public static String div(double v1, double v2, int scale) {
        return text(of(v1).divide(of(v2), scale, RoundingMode.HALF_UP));
    }

    public static Float divFloat(String v1, String v2) {
        return divFloat(v1, v2, DEF_DIV_SCALE);
    }

    public static Float divFloat(String v1, String v2, int scale) {
        return of(v1).divide(of(v2), scale, RoundingMode.HALF_UP).floatValue();
    }

    public static Float divFloat(double v1, double v2) {
        return of(v1).divide(of(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * -1, 0 or 1 as v1 is less than, equal to or greater than v2.
     */
    public static int compareTo(String v1, String v2) {
        return of(v1).compareTo(of(v2));
    }

    /**
     * Rounds to scale decimals, halves to the even neighbour, e.g. rint("2.345", 2) gives "2.34".
     */
    public static String rint(String value, int scale) {
        return text(of(value).setScale(scale, RoundingMode.HALF_EVEN));
    }

    /**
     * Rounds up to scale decimals, e.g. ceil("1.234", 1) gives "1.3".
     */
    public static String ceil(String value, int scale) {
        return text(of(value).setScale(scale, RoundingMode.CEILING));
    }
}
