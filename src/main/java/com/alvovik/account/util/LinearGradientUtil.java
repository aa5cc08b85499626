/*
 * Blends two colours by a ratio into an opaque colour between the start and end colours.
 */
package com.alvovik.account.util;

import android.graphics.Color;

public class LinearGradientUtil {
    private int startColor;
    private int endColor;

    public LinearGradientUtil(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public int getColor(float ratio) {
        int red = Color.red(startColor);
        int blue = Color.blue(startColor);
        int green = Color.green(startColor);
        int red1 = Color.red(endColor);
        int blue1 = Color.blue(endColor);
        int green1 = Color.green(endColor);
        // Each channel moves linearly from start to end and is rounded by adding 0.5 before
        // truncation; alpha is always 255, so the input alpha is ignored. Example: red going from
        // 0 to 200 at ratio 0.25 gives 50. Ratio 0 gives startColor and ratio 1 gives endColor.
        return Color.argb(255, (int) (red + ((red1 - red) * ratio + 0.5)), (int) (green + ((green1 - green) * ratio + 0.5)), (int) (blue + ((blue1 - blue) * ratio + 0.5)));
    }

}
