/*
 * Resolves cache directories, preferring the app folder on mounted external storage and falling
 * back to the internal cache directory. The two public sub-directory methods build on
 * getCacheDirectory, and each returns the parent instead when the child directory cannot be
 * created.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 目录工具类
 */
public final class StorageUtils {

    private static final String CACHE_SUBDIR = "pink_wallet";

    private StorageUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取存储的目录
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
            appCacheDir = getExternalCacheDirectory(context);
        }
        // Covers both unmounted storage and an external directory that could not be created.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * 获取存储的目录
     */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(cacheDir, CACHE_SUBDIR);
        if (!individualCacheDir.exists()) {
            // mkdir creates one level only, and on failure the shared cache root is returned, so
            // callers may get a directory without the pink_wallet name.
            if (!individualCacheDir.mkdir()) {
                individualCacheDir = cacheDir;
            }
        }
        return individualCacheDir;
    }

    /**
     * 获取存储的目录
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(appCacheDir, cacheDir);
        if (!individualCacheDir.exists()) {
            if (!individualCacheDir.mkdir()) {
                individualCacheDir = appCacheDir;
            }
        }
        return individualCacheDir;
    }

    /**
     * 获取存储的目录
     */
    private static File getExternalCacheDirectory(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            try {
                // Creates .nomedia in Android/data rather than in the app folder, and a failure is
                // ignored because it does not change the returned directory.
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
            if (!appCacheDir.mkdirs()) {
                // A null here makes getCacheDirectory fall back to internal storage.
                return null;
            }
        }
        return appCacheDir;
    }
}
