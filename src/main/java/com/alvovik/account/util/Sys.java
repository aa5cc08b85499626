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
     * @param paramContext
     */
    public static void toggleSoftInput(Context paramContext) {
        InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localInputMethodManager == null)
            return;
        localInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Function: show Keyboard
     *
     * @param paramView
     */
    public static void showSoftInput(View paramView) {
        if (paramView == null)
            return;
        InputMethodManager localInputMethodManager = (InputMethodManager) paramView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localInputMethodManager == null)
            return;

        // Focus is requested first so the keyboard attaches to this view.
        paramView.requestFocus();
        localInputMethodManager.showSoftInput(paramView, 0);
    }

    /**
     * Function:  hide Keyboard
     *
     * @param paramView
     * @param paramResultReceiver
     */
    public static void hideSoftInput(View paramView, ResultReceiver paramResultReceiver) {
        if (paramView == null)
            return;
        InputMethodManager localInputMethodManager = (InputMethodManager) paramView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localInputMethodManager == null)
            return;

        paramView.requestFocus();
        // The receiver may be null, as the one-argument overload passes.
        localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0, paramResultReceiver);
    }

    /**
     * Function:  hide Keyboard
     *
     * @param paramView
     */
    public static void hideSoftInput(View paramView) {
        hideSoftInput(paramView, null);
    }


    /**
     * Function:  Check the API version
     *
     * @param paramInt
     */
    public static boolean checkApi(int paramInt) {
        // True when the device runs paramInt or a newer API level.
        return Build.VERSION.SDK_INT >= paramInt;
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
