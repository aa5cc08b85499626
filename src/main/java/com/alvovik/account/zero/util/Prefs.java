package com.alvovik.account.zero.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the zero part, in the "zero_prefs" file. Writes are collected by
 * pushString and saved by done.
 */
public class Prefs {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("zero_prefs", Context.MODE_PRIVATE);
    }

    public static Prefs get(Context context) {
        return new Prefs(context.getApplicationContext());
    }

    /**
     * The stored text, or null when there is none.
     */
    public String pullString(String key) {
        return preferences.getString(key, null);
    }

    public Prefs pushString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
        return this;
    }

    public void done() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
