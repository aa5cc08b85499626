/*
 * Converts between dp, sp and pixels with the display metrics of the given context. Each result
 * adds 0.5 before the int cast, so positive values round to the nearest pixel: 10 dp at density
 * 2.75 gives 27.5 + 0.5 = 28.
 */
package com.alvovik.account.util;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
