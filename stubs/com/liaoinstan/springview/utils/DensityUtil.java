// Stand-in for SpringView (com.liaoinstan.springview.utils.DensityUtil): dp to pixel conversion.
package com.liaoinstan.springview.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
