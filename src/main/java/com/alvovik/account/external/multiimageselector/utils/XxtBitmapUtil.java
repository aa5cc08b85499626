package com.alvovik.account.external.multiimageselector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Decodes image files scaled down to about a wanted size.
 */
public class XxtBitmapUtil {

    /**
     * The file's image sampled down to no less than width x height, or null when it can't be read.
     */
    public static Drawable getDrawable(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getInSampleSize(path, options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    /**
     * Reads only the file's bounds into options and returns the largest power of two by which the
     * image can be divided and still cover width x height (1 when it can't be read).
     */
    public static int getInSampleSize(String path, BitmapFactory.Options options, int width, int height) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
