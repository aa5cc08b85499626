// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation.Easing): easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Holds only EaseInOutQuad, unlike MPAndroidChart, which has many more curves.
     */
    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuad {
            @Override
            public float getInterpolation(float input) {
                return input < 0.5f ? 2f * input * input : 1f - 2f * (1f - input) * (1f - input);
            }
        }
    }
}
