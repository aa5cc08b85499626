/*
 * Two static helpers. One colours the status bar and chooses whether content is laid out beneath
 * it. The other reads the bar's height from ScreenUtils.
 */
package com.alvovik.account.widget.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvovik.account.util.ScreenUtils;

public class StatusBarUtils {

    /**
     * Colours the status bar with colorRes; with drawUnder the page is laid out beneath the bar,
     * otherwise below it.
     */
    public static void setStatusBarTranslucent(Activity activity, int colorRes, boolean drawUnder) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = decorView.getSystemUiVisibility();
        // OR adds both layout flags and AND-NOT clears them. Any other system UI bits already on
        // the decor view are kept.
        decorView.setSystemUiVisibility(drawUnder ? visibility | layoutFlags : visibility & ~layoutFlags);
        // setStatusBarColor only takes effect while this window flag is set, and it needs API 21.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a colour resource id, not a colour value.
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusHeight(context);
    }
}
