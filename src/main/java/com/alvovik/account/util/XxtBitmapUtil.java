/*
 * Loads, checks, rescales, creates and saves Android bitmaps. Decoding first reads only the image
 * bounds, through verifyBitmap or inJustDecodeBounds inside getRevitionBitmap. The full decode
 * then goes through safeDecodeBimtapFile, which retries with a doubled inSampleSize on
 * OutOfMemoryError, up to retryLimit attempts. Resizing applies a Matrix to an existing bitmap.
 * Saving writes either straight to a file path or into the MediaStore followed by a media-scan
 * broadcast, and falls back to a direct file write on failure. Every method is static, and the
 * class keeps no state beyond TAG and the retry limit.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XxtBitmapUtil {


    public static final String TAG = "XxtBitmapUtil";

    /**
     * 从资源文件中读取drawable
     *
     * @param context
     * @param drawableId
     * @return
     */
    public static Drawable readBitMapToDrawable(Context context, int drawableId) {
        // Decoding can return null, in which case this method returns null instead of an empty
        // drawable.
        Bitmap bitmap = readBitMap(context, drawableId);
        BitmapDrawable bitmapDrawable = null;
        if (bitmap != null) {
            bitmapDrawable = new BitmapDrawable(bitmap);
        }
        return bitmapDrawable;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which
        // halves the memory used by resources decoded here.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The finally block closes the raw resource stream whether decoding succeeds or throws.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            FileUtil.closeQuietly(is);
        }
    }

    /**
     * 获取修正的图片,质量压缩
     *
     * @param fromFile   来源文件
     * @param toPath     另存为路径
     * @param size       图片的尺寸
     * @param quality    质量
     * @param directSize 直接使用size尺寸
     * @return 修正结果,成功返回true,fail返回false;
     */
    public static boolean getRevitionBitmap(String fromFile, String toPath, int size, int quality, boolean directSize) {
        try {
            // The method fails early with false if the file is missing or its header cannot be
            // read as an image, before any pixels are allocated.
            if (!FileUtil.doesExisted(fromFile))
                return false;
            if (!verifyBitmap(fromFile))
                return false;
            FileInputStream fis = new FileInputStream(fromFile);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;

            // This bounds-only pass fills outWidth, outHeight and outMimeType without allocating
            // pixels. The stream is closed afterwards because the full decode reopens the file by
            // path.
            BitmapFactory.decodeStream(fis, null, opt);
            if (fis != null)
                fis.close();
            // With directSize, a non-positive size gives no target and the method fails. Otherwise
            // size becomes the larger side, so the loop below stops at once and only the quality
            // changes.
            if (directSize) {// 如果是指定尺寸,传入尺寸小于等于0则返回false
                size = (size <= 0) ? 0 : size;
                if (size == 0)
                    return false;
            } else {
                size = opt.outWidth > opt.outHeight ? opt.outWidth
                        : opt.outHeight;
            }
            int radio = 0;
            // The loop halves both sides until either one would reach size or less. For example,
            // 4000x3000 with size 1000 goes 4000/3000, then 2000/1500, then stops at 1000, giving
            // radio 2.
            while (opt.outWidth >> radio > size && opt.outHeight >> radio > size) {
                radio += 1;
            }
            // The sample size is always a power of two, at least 1. In the example above it is 4,
            // which yields a 1000x750 bitmap.
            opt.inSampleSize = (int) Math.pow(2.f, radio);
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = safeDecodeBimtapFile(fromFile, opt);
            if (bitmap == null)
                return false;
            // Any old file at toPath is removed and its parent directories are ensured before the
            // output stream is opened.
            FileUtil.deleteDependon(toPath);
            FileUtil.makesureFileExist(new File(toPath).getParentFile());
            FileOutputStream fos = new FileOutputStream(toPath);
            // Sources whose MIME type contains "png" are written as PNG, which keeps transparency
            // and ignores quality. All other sources are written as JPEG at the given quality.
            if (opt != null && opt.outMimeType != null && opt.outMimeType.contains("png"))
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            // The decoded bitmap is only needed for this output, so it is recycled once written.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            // Any exception, including an I/O failure while writing, is logged and reported as
            // false.
            LogUtil.d(TAG, "Exception===" + e);
        }
        return false;
    }

    /**
     * 判断bitmap文件是否正确
     *
     * @param fromFile
     * @return 图片存在返回true, 否则false
     */
    public static boolean verifyBitmap(String fromFile) {
        try {
            // A missing file is reported as false rather than thrown.
            return verifyBitmap(new FileInputStream(fromFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断bitmap文件是否正确
     *
     * @return bitmap属性获取成功返回true, 否则false
     */
    public static boolean verifyBitmap(InputStream inputStream) {
        if (inputStream == null)
            return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Non-buffered streams are wrapped first. Closing the wrapper below also closes the
        // caller's stream.
        if (!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }
        BitmapFactory.decodeStream(inputStream, null, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Positive dimensions mean the header was recognised. The stream has been consumed and
        // closed either way, so callers cannot reuse it.
        return options.outHeight > 0 && options.outWidth > 0;
    }

    public static Bitmap safeDecodeBimtapFile(String fullpath,
                                              BitmapFactory.Options opts) {
        FileInputStream fileInputStream = null;
        try {
            // A missing file leaves the stream null, and the overload turns that into a null
            // result.
            fileInputStream = new FileInputStream(fullpath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return safeDecodeBimtapFile(fileInputStream, opts);
    }

    /**
     * 安全的方式获取非常大的bitmap图
     *
     * @param opts
     * @return 只获取正确的边框属性, 是否能成功解析需要单独处理
     */
    public static Bitmap safeDecodeBimtapFile(InputStream inputStream,
                                              BitmapFactory.Options opts) {
        if (inputStream == null)
            return null;
        // Without options, the decode runs at full resolution with a sample size of 1.
        if (opts == null) {
            opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;
        }

        Bitmap decodedBitmap = null;
        int i = 0;
        while (i < retryLimit) {
            if (inputStream == null)
                break;
            try {
                // On a normal return the stream is closed and the result is returned as is. A null
                // from undecodable data is not retried.
                decodedBitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return decodedBitmap;
            } catch (OutOfMemoryError error) {
                // 内存不足时加大采样率重试
                error.printStackTrace();
                // Each OutOfMemoryError doubles the sample size, for example 1, then 2, then 4. A
                // file stream is rewound to position 0 so the next attempt reads from the start.
                opts.inSampleSize *= 2;
                if (inputStream instanceof FileInputStream) {
                    try {
                        ((FileInputStream) inputStream).getChannel().position(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (decodedBitmap != null)
                        if (!decodedBitmap.isRecycled()) {
                            decodedBitmap.recycle();
                            decodedBitmap = null;
                        }
                    // A garbage collection is requested before the next attempt.
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
        // Reaching this point means every attempt threw, so decodedBitmap was never assigned and
        // null is returned after closing the stream.
        FileUtil.closeQuietly(inputStream);
        return decodedBitmap;
    }

    /**
     * Maximum number of decode attempts per safeDecodeBimtapFile call, shared by every caller.
     */
    private static int retryLimit = 10;

    /**
     * 按屏幕尺寸设定bitmap尺寸
     *
     * @param bitmap
     * @return
     */
    public static Bitmap zoomImg(Bitmap bitmap) {
        LogUtil.d(TAG, "zoomImg==" + bitmap);
        return zoomImg(bitmap, 0, 0);
    }

    /**
     * 按屏幕尺寸设定bitmap尺寸
     *
     * @param bitmap
     * @param newWidth  新图的宽
     * @param newHeight 新图的高
     * @return
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        LogUtil.d(TAG, "zoomImg==" + bitmap + "&&newWidth==" + newWidth + "&&newHeight==" + newHeight);
        if (bitmap == null) return bitmap;
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A zero width means the screen width, read through the application context. newHeight is
        // never read in this method.
        if (newWidth == 0)
            newWidth = ScreenUtils.getScreenWidth(FApplication.appContext);
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Both factors end up as newWidth/width, since the portrait branch simplifies to the same
        // value, so the aspect ratio is kept. For example, 1000x2000 with newWidth 500 gives 0.5
        // on each axis, so 500x1000.
        float scaleHeight = ((float) newWidth) / width;
        if (height > width) {
            scaleWidth = ((float) newWidth) / width;
            scaleHeight = ((float) newWidth * height / width) / height;
        }
        // 创建操作图片的matrix对象
        try {
            // If scaling throws an Exception or OutOfMemoryError, the original bitmap is returned
            // unchanged.
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            bitmap = resizeBmp;
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                System.gc();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 按指定宽高等比缩放bitmap
     *
     * @param bitmap
     * @param newWidth  新图的宽
     * @param newHeight 新图的高
     * @return
     */
    public static Bitmap zoomImgWH(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) return bitmap;
        // A zero target on either axis falls back to screen-width scaling.
        if (newWidth == 0 || newHeight == 0) return zoomImg(bitmap);
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float sizeRadio = Math.min(newWidth / (width * 1.0f), newHeight / (height * 1.0f));
        // 创建操作图片的matrix对象
        try {
            // The smaller ratio makes the result fit inside newWidth x newHeight with the aspect
            // ratio kept. For example, 800x600 into 400x400 gives min(0.5, 0.667) = 0.5, so
            // 400x300. Images smaller than the box are enlarged. On failure the original is
            // returned.
            Matrix matrix = new Matrix();
            matrix.postScale(sizeRadio, sizeRadio);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            bitmap = resizeBmp;
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                System.gc();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns 1 on success, and 0 for a null bitmap or any exception while writing. The output is
     * always PNG.
     */
    public static int saveBitmapToSD(Bitmap bmp, String saveFilePath) {
        if (bmp == null)
            return 0;
        SystemUtil.getPhotoFolder();
        try {
            FileOutputStream fos = new FileOutputStream(saveFilePath);
            // The PNG encoder is lossless, so the quality of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (!bmp.isRecycled()) {
                System.gc();
            }
            return 1;
        } catch (Exception e) {
            LogUtil.d("nnn", "Exception=" + e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size, because createBitmap rejects a zero or
        // negative width or height.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(
                        width,
                        height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before drawing so the drawable fills exactly the new bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    public static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        // A view that has not been laid out has zero size. Returning null here avoids an invalid
        // createBitmap call.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }

    /**
     * Tries progressively cheaper configurations: ARGB_8888, then ARGB_4444, then ALPHA_8, which
     * keeps only one alpha byte per pixel. Only OutOfMemoryError is caught, and null is returned
     * when every attempt fails.
     */
    public static Bitmap createBitmap(int w, int h) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bmp = null;
        }
        if (bmp != null)
            return bmp;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
        }
        if (bmp != null)
            return bmp;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
        }
        if (bmp != null)
            return bmp;

        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        } catch (OutOfMemoryError e) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
        }
        if (bmp != null)
            return bmp;
        return null;
    }


    /**
     * Inserts the bitmap into the MediaStore, resolves the inserted row to a file path, and
     * broadcasts a media scan for that file.
     */
    public static boolean saveBitmap(Bitmap mainBitmap, Context context) {
        try {
            // The method returns false without touching the MediaStore when
            // SystemUtil.sdcardUsable reports false.
            if (!SystemUtil.sdcardUsable()) {
                return false;
            }
            String bitmapPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), mainBitmap, "", "");
            String destPath = getImagePathFromUri(context, Uri.parse(bitmapPath));
            // No resolvable path still counts as success, since the image is already in the
            // MediaStore. Only the scan broadcast is skipped.
            if (destPath == null)
                return true;
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File localFile = new File(destPath);
            Uri localUri = Uri.fromFile(localFile);
            intent.setData(localUri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above, including the IllegalArgumentException from getImagePathFromUri,
            // falls back to writing the bitmap directly, as long as storage is still usable.
            if (SystemUtil.sdcardUsable()) {
                return saveBitmapToSD(mainBitmap, SystemUtil.getCamera()
                        + IOLib.extractUUIdName(".jpg")) == 1;
            }
            return false;
        }
        return true;
    }

    private static String getImagePathFromUri(Context context,
                                              android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null,
                null, null);
        if (cursor == null) {
            // This exception propagates to saveBitmap's catch block, which triggers its
            // direct-file fallback.
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        String path = null;
        try {
            // A path is returned only when the query yields exactly one row. Otherwise the result
            // is null.
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return path;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent.
            path = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        } finally {
            // The cursor is closed on every path after the query, including the early return.
            cursor.close();
        }
        return path;
    }

    public static Bitmap getBitmapFromSD(String localFilePath, int width,
                                         int height) {
        // The method returns null when ActivityLib.isEmpty reports the path empty, when the file
        // is missing, or when its header cannot be read.
        if (!ActivityLib.isEmpty(localFilePath)) {
            if (!FileUtil.doesExisted(localFilePath))
                return null;
            if (!verifyBitmap(localFilePath))
                return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 计算采样率
            options.inSampleSize = com.alvovik.account.external.multiimageselector.utils.XxtBitmapUtil
                    .getInSampleSize(localFilePath, options, width, height);
            // This flag is cleared after the sample-size helper runs, so the decode below returns
            // pixels rather than only bounds.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = XxtBitmapUtil.safeDecodeBimtapFile(localFilePath,
                    options);
            LogUtil.d(TAG, "从SD卡中获取指定图片");
            return bitmap;
        }
        return null;
    }
}
