/*
 * Downloads an image at its original size through a blocking Glide request, writes it as a
 * full-quality JPEG into a folder under external storage, registers it with the media library, and
 * reports the result through ImageDownLoadCallBack. run must be called on a background thread,
 * since Glide's get() blocks until the bitmap is loaded. The static saveImageToGallery stores each
 * new file in the static imageFile, which run reads under the same class lock to learn the saved
 * path. Every constructor resets the static scan mode to RECEIVER, so that mode is shared by all
 * instances.
 */
package com.alvovik.account.util.downimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.alvovik.account.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片下载管理
 */
public class DownLoadImage implements Runnable {

    /**
     * Success receives the bitmap and the absolute path of the saved file; failure is reported
     * when no bitmap was loaded or no saved file exists.
     */
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(Bitmap bitmap, String imagePath);

        void onDownLoadFailed();
    }

    public enum ScannerType {
        RECEIVER, MEDIA
    }

    private String imageUrl;
    private ImageDownLoadCallBack callBack;
    /**
     * Chooses how the finally block in saveImageToGallery notifies the scanner: RECEIVER sends a
     * broadcast, MEDIA uses MediaScannerConnection, and null skips both.
     */
    private static ScannerType scannerType = null;
    /**
     * Static and overwritten by every save; run() reads it under the class lock right after its
     * own save.
     */
    private static File imageFile;
    /**
     * Stays empty unless a save finished, so the check in run's finally reports failure when the
     * download or the save threw.
     */
    private String imagePath = "";

    private Activity activity;

    public DownLoadImage(Activity activity, String imageUrl, ImageDownLoadCallBack callBack) {
        this.imageUrl = imageUrl;
        this.callBack = callBack;
        this.activity = activity;
        scannerType = ScannerType.RECEIVER;
    }

    @Override
    public void run() {
        Bitmap mBitmap = null;
        try {
            mBitmap = Glide.with(activity)
                    .load(this.imageUrl)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();   //大图

            if (mBitmap != null) {
                // Locking on the class is the same lock as the static synchronized save, so no
                // other save can replace imageFile between this save and the read of its path.
                synchronized (DownLoadImage.class) {
                    saveImageToGallery(activity, mBitmap);
                    imagePath = imageFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failed compress deletes the file, so the exists() check sends failure even though
            // a path was recorded; both callbacks run on the thread that runs run.
            if (mBitmap != null && !imagePath.isEmpty() && new File(imagePath).exists()) {
                callBack.onDownLoadSuccess(mBitmap, imagePath);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context 上下文
     * @param bmp     图片
     */
    public static synchronized void saveImageToGallery(Context context, Bitmap bmp) {
        if (null == bmp) {
            return;
        }
        // mkdir creates only the last folder level, under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg", which gives each save a new
        // file.
        String fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            imageFile.delete();
        } finally {
            // Runs in finally, so the scan request is sent even after a failed or deleted write.
            if (scannerType == ScannerType.RECEIVER) {
                notifyReceiverScan(context, imageFile.getAbsolutePath());
            } else if (scannerType == ScannerType.MEDIA) {
                scanByMediaScanner(context, imageFile.getAbsolutePath());
            }

            if (!bmp.isRecycled())
                System.gc();  //通知gc垃圾回收
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (context.getContentResolver() == null) return;

            // A second registration of the same file, made whether or not the write succeeded; the
            // toast follows without checking what insertImage returned.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
            ToastUtil.makeToast(context, "图片保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Uri uri = Uri.fromFile(imageFile);
        // A third notification of the same file, sent whether or not the insert threw.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 通知图片更新
     *
     * @param context  上下文
     * @param fileName 文件路径
     */
    private static void notifyReceiverScan(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + fileName));
        context.sendBroadcast(intent);
        Log.v("TAG", "receiver scanner completed");
    }

    /**
     * 通过 MediaScannerConnection 扫描文件
     */
    private static void scanByMediaScanner(Context context, String fileName) {
        MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
        Log.v("TAG", "media scanner completed");
    }
}
