package com.alvovik.account.view.photoview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.alvovik.account.view.RoundCornerImageView;

/**
 * Round-cornered photo that can tell where it is on screen, so a photo browser can open from it.
 */
public class PhotoRoundView extends RoundCornerImageView {

    public PhotoRoundView(Context context) {
        super(context);
    }

    public PhotoRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public Rect getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
