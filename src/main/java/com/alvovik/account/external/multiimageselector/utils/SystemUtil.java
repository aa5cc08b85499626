/*
 * Builds paths under one app folder at the root of external storage and creates each folder on
 * demand. Every folder getter goes through folder, so each returns an absolute path ending in a
 * slash, ready to have a file name appended. getScreenSize reads the display metrics of the given
 * context.
 */
package com.alvovik.account.external.multiimageselector.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The app's folders on external storage (each made when asked for, each path ending in "/"),
 * and screen facts.
 */
public class SystemUtil {
    private static final String APP_FOLDER = "alvovik_account";

    public static boolean sdcardUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAppRoot() {
        return folder(null);
    }

    public static String getPhotoFolder() {
        return folder("photo");
    }

    public static String getCamera() {
        return folder("camera");
    }

    public static String getSkinFolder() {
        return folder("skin");
    }

    public static String getLogoFolder() {
        return folder("logo");
    }

    public static String getTemplateFolder() {
        return folder("template");
    }

    public static String getWeexFolder() {
        return folder("weex");
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private static String folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
        if (name != null) {
            dir = new File(dir, name);
        }
        // mkdirs also creates the app folder itself when needed. Its result is ignored, so an
        // existing folder and a failed creation both still return the path.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
