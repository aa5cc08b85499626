/*
 * Static helpers over SharedPreferences, addressed by file name and key. Writes choose the typed
 * editor method from the value's runtime class and commit with apply(). Reads look the key up in
 * getAll() and inspect the stored object instead of calling typed getters. A value stored under
 * another type therefore gives the default, or a converted number, rather than a
 * ClassCastException.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access. Without a file name the values live in the "share_data" file; the
 * four-argument forms name the file (e.g. "launch", "label", "intimate_group").
 * Values are stored by their type: String, Integer, Long, Boolean, Float; anything else as text.
 * Numbers are read back whichever number type stored them.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, fileName).edit();
        // A type outside Integer, Long, Boolean and Float, such as Double 1.5, is stored as its
        // toString text "1.5". A null value stores a null string, which SharedPreferences treats
        // as removing the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so an
        // immediate read sees the new value, but no success result is returned.
        editor.apply();
    }

    /**
     * Removes only from the default file; keys in named files are not reachable through this
     * method.
     */
    public static void remove(Context context, String key) {
        sp(context, FILE_NAME).edit().remove(key).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, FILE_NAME, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, FILE_NAME, key, defValue);
    }

    public static String getString(String fileName, String key, Context context) {
        return getString(context, fileName, key, "");
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        // Any stored type is returned as text: an int 5 reads as "5" and a Boolean true as "true".
        // A missing key gives defValue.
        Object value = sp(context, fileName).getAll().get(key);
        return value == null ? defValue : value.toString();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object value = sp(context, FILE_NAME).getAll().get(key);
        // Only a stored Boolean counts; a string "true" under this key still yields defValue.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        Object value = sp(context, FILE_NAME).getAll().get(key);
        // Accepts any stored number and narrows it: a Float 2.9f reads as 2, and a Long
        // 3000000000L wraps to -1294967296.
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    /**
     * Same as the default-file form but for a named file, with 0 as the fixed default.
     */
    public static int getInt(Context context, String fileName, String key) {
        Object value = sp(context, fileName).getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static long getLong(Context context, String key) {
        return getLong(context, FILE_NAME, key);
    }

    public static long getLong(Context context, String fileName, String key) {
        Object value = sp(context, fileName).getAll().get(key);
        // Widens whatever number was stored, so an int 7 saved by put reads back as 7L; a missing
        // or non-numeric value gives 0.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
