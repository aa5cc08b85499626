// Stand-in for the Weex SDK (com.taobao.weex): a bitmap drawable clipped to corner radii.
package com.taobao.weex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageDrawable extends BitmapDrawable {
    private float[] cornerRadii;

    private ImageDrawable(Bitmap bitmap, float[] cornerRadii) {
        super((Resources) null, bitmap);
        this.cornerRadii = cornerRadii;
    }

    /**
     * Wraps a bitmap drawable so it is drawn inside the corner radii: 8 values (x and y per
     * corner), or one radius for all corners in the first value. Any other drawable is returned
     * as it is; the view's scale type places the result.
     */
    public static Drawable createImageDrawable(Drawable drawable, ImageView.ScaleType scaleType, float[] borderRadius,
                                               int vWidth, int vHeight, boolean gif) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new ImageDrawable(((BitmapDrawable) drawable).getBitmap(), borderRadius);
        }
        return drawable;
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
        invalidateSelf();
    }

    public int getBitmapWidth() {
        return getBitmap().getWidth();
    }

    public int getBitmapHeight() {
        return getBitmap().getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadii == null || cornerRadii.length == 0) {
            super.draw(canvas);
            return;
        }
        Path path = new Path();
        RectF bounds = new RectF(getBounds());
        if (cornerRadii.length >= 8) {
            path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        } else {
            path.addRoundRect(bounds, cornerRadii[0], cornerRadii[0], Path.Direction.CW);
        }
        int saved = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
