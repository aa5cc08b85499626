/*
 * Tells whether text is null or has length zero.
 */
package com.alvovik.account.zero.util;

public class Strings {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
