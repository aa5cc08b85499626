/*
 * Accepts debug log calls and discards them: every d overload has an empty body, and doLog is a
 * constant false.
 */
package com.alvovik.account.util;

public class LogUtil {
    public static final boolean doLog = false;

    public static void d(int num) {
    }

    public static void d(String logText) {
    }

    public static void d(String tag, String logText) {
    }
    
}
