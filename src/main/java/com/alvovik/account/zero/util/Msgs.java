/*
 * Helpers that show a short or long Toast from either a string resource id or text. Each method
 * checks the context itself and does nothing when it is null; otherwise it makes the toast and
 * shows it at once.
 */
package com.alvovik.account.zero.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 弹出信息封装工具类
 */
public class Msgs {
    public static void shortToast(@NonNull Context context, @StringRes int stringResId) {
        if (context == null) return;
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(@NonNull Context context, CharSequence content) {
        if (context == null) return;
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(@NonNull Context context, @StringRes int stringResId) {
        if (context == null) return;
        Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
    }

    public static void longToast(@NonNull Context context, CharSequence content) {
        if (context == null) return;
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
