package com.alvovik.account.util;

import android.text.TextUtils;

import java.util.List;

public class ActivityLib {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || text.trim().length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True for an optional minus sign followed by digits, e.g. "12" or "-3"; false for "", "1.5".
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
    }

    /**
     * True when both lists hold equal items in the same order; two null lists are equal.
     */
    public static boolean equals(List<String> first, List<String> second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.equals(second);
    }
}
