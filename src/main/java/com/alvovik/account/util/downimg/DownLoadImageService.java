/*
 * Downloads an image at original size through a blocking Glide request, saves it as a full-quality
 * JPEG into an app folder under the public Pictures directory, adds it to the media library, and
 * calls back with only the bitmap. The file goes into a per-instance field, so separate instances
 * keep no shared state and need no lock. saveImageToGallery sets that field, and run's finally
 * reads it afterwards to decide which callback to call.
 */
package com.alvovik.account.util.downimg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片下载后台管理
 */
public class DownLoadImageService implements Runnable {

    private String imageUrl;
    private ImageDownLoadCallBack callBack;
    /**
     * Set by saveImageToGallery; its existence check in run decides success or failure.
     */
    private File imageFile;
    private Context context;

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(Bitmap bitmap);

        void onDownLoadFailed();
    }

    public DownLoadImageService(Context context, String imageUrl, ImageDownLoadCallBack callBack) {
        this.imageUrl = imageUrl;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap mBitmap = null;
        try {
            mBitmap = Glide.with(context)
                    .load(this.imageUrl)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();   //大图

            if (mBitmap != null) {
                saveImageToGallery(context, mBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Requires both a loaded bitmap and a file on disk; a failed compress deletes the
            // file, so this branch reports failure.
            if (mBitmap != null && imageFile.exists()) {
                callBack.onDownLoadSuccess(mBitmap);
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
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // mkdirs also creates any missing parent folders of the app folder.
        File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File appDir = new File(sdCardDir, "kemeng_pcic_zone");
        if (!appDir.exists()) {
            appDir.mkdirs(); // 创建文件夹
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            imageFile.delete();
        } finally {
            // The stream is closed here on every path, including after a compress failure.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs even after a failed write; a FileNotFoundException from a deleted file is caught
        // and only printed.
        try {
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imageFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
    }
}
