/*
 * Static UI helpers keyed by activity. A loading dialog is cached per activity under its
 * toString(), created lazily by show or dismiss and removed by clearCache. Toast, keyboard-hiding
 * and font-scale helpers sit alongside it, and show, dismiss and toast calls do nothing for a null
 * or finishing activity.
 */
package com.alvovik.account.base.load;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;
import android.view.inputmethod.InputMethodManager;

import com.alvovik.account.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TZUIAgent {

    /**
     * Entries stay until clearCache removes them, and each cached dialog holds its activity.
     */
    private static Map<String, TZLoadingDialog> dialogCache = new HashMap<>();

    public static void fixFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Sets 1.0 so scaled text sizes match the default; the change applies to this context's
        // Resources.
        configuration.fontScale = 1.0f;
        context.getResources()
                .updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void clearCache(Activity activity){
        if(dialogCache.containsKey(activity.toString())){
            // The key was just checked, so getDialog returns the cached dialog here and creates
            // none; it is dismissed before removal.
            TZLoadingDialog dialog = getDialog(activity);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialogCache.remove(activity.toString());
        }
    }

    private static TZLoadingDialog getDialog(Activity activity){

        TZLoadingDialog instance = dialogCache.get(activity.toString());
        if(instance == null){
            instance = new TZLoadingDialog(activity);
            dialogCache.put(activity.toString(),instance);
        }
        return instance;
    }

    public static void showProgress(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            TZLoadingDialog dialog = getDialog(activity);
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    public static void dismissProgress(Activity activity) {
        if (activity !=null && !activity.isFinishing()) {
            // Dismissing for an activity with no cached dialog creates and caches one first; it is
            // not showing, so nothing else happens.
            TZLoadingDialog dialog = getDialog(activity);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    public static void showToast(Activity activity, String msg) {
        if (activity !=null && !activity.isFinishing()) {
            ToastUtil.makeToast(activity, msg);
        }
    }

    public static void showToast(Activity activity, @StringRes int msgId) {
        if (activity !=null && !activity.isFinishing()) {
            ToastUtil.makeToast(activity, msgId);
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager manager = ((InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE));
        // Without an input method service there is no keyboard to hide.
        if (manager == null) return;
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

    }
}
