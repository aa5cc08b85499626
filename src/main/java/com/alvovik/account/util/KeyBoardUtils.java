package com.alvovik.account.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开、关闭与金额输入过滤
 */
public class KeyBoardUtils {

    /**
     * Delay before the keyboard opens on a page that is still being laid out.
     */
    private static final long OPEN_DELAY = 300;

    public static void openKeyboard(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard opened for view. A null view (no focus) hides nothing.
     */
    public static void closeKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openKeyboardDelayed(final Context context, final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                openKeyboard(context, editText);
            }
        }, OPEN_DELAY);
    }

    /**
     * For dialogs: opens the keyboard once the edit text is attached and focused.
     */
    public static void autoOpenKeyboard(Context context, EditText editText) {
        openKeyboardDelayed(context, editText);
    }

    /**
     * Hides the keyboard of whatever view has focus in the activity.
     */
    public static void hintKeyboard(Activity activity) {
        closeKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * Money input: at most 9 integer digits and 2 decimals.
     */
    public static void setInputFilter(EditText editText) {
        setInputFilter(editText, 9, 2);
    }

    /**
     * Money input with at most integerDigits before the point and decimalDigits after it. An edit
     * that would break either limit, or add a second point, is refused.
     */
    public static void setInputFilter(EditText editText, final int integerDigits, final int decimalDigits) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                if (point < 0) {
                    return result.length() > integerDigits ? "" : null;
                }
                if (result.indexOf('.', point + 1) >= 0 || point > integerDigits
                        || result.length() - point - 1 > decimalDigits) {
                    return "";
                }
                return null;
            }
        }});
    }
}
