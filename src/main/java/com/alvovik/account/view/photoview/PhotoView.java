package com.alvovik.account.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view that zooms by pinch and double tap once enable() has been called.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZoomable(false);
    }

    public void enable() {
        setZoomable(true);
    }
}
