/*
 * Tells whether a list is null or has no elements.
 */
package com.alvovik.account.zero.util;

import java.util.List;

public class Preconditions {

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
