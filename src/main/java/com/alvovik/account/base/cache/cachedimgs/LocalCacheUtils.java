/*
 * Saves one bitmap per url to disk. A later save for the same url overwrites the earlier file, and
 * any failure, from making the folder to writing, ends quietly with nothing returned to the
 * caller.
 */
package com.alvovik.account.base.cache.cachedimgs;

import android.graphics.Bitmap;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地（磁盘）缓存：每张图片存为应用缓存目录 imgs/ 下以网址 MD5 命名的 PNG 文件
 */
public class LocalCacheUtils {

    public void setBitmapToLocal(String url, Bitmap bitmap) {
        File dir = new File(FApplication.appContext.getCacheDir(), "imgs");
        // If the folder is missing and cannot be made, nothing is saved.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            // The file has no extension. Equal urls hash to the same name, which is how a saved
            // image is found again.
            out = new FileOutputStream(new File(dir, MD5.hexdigest(url)));
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
