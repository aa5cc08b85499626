package com.alvovik.account.util;

import android.content.Context;
import android.os.Build;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;

/**
 * ClassName: Sys<br/>
 * Function: Sys sys extension class
 */
public class Sys {

    /**
     * Function: hide/show Keyboard
     *
     * @param context
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Function: show Keyboard
     *
     * @param view
     */
    public static void showSoftInput(View view) {
        if (view == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;

        // Focus is requested first so the keyboard attaches to this view.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Function:  hide Keyboard
     *
     * @param view
     * @param resultReceiver
     */
    public static void hideSoftInput(View view, ResultReceiver resultReceiver) {
        if (view == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;

        view.requestFocus();
        // The receiver may be null, as the one-argument overload passes.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
    }

    /**
     * Function:  hide Keyboard
     *
     * @param view
     */
    public static void hideSoftInput(View view) {
        hideSoftInput(view, null);
    }


    /**
     * Function:  Check the API version
     *
     * @param apiLevel
     */
    public static boolean checkApi(int apiLevel) {
        // True when the device runs apiLevel or a newer API level.
        return Build.VERSION.SDK_INT >= apiLevel;
    }


    /**
     * Function:  isRooted
     *
     */
    public static boolean isRootAvailable() {
        // Returns true as soon as "su" starts a process, and false on IOException. The process is
        // destroyed in finally without being waited on.
        int i = 0;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            i = 1;
            return i == 0 ? false : true;
        } catch (IOException localIOException) {
            return i == 0 ? false : true;
        } finally {
            if (process != null)
                process.destroy();
        }
    }
}
