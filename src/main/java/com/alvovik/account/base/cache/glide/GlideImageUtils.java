/*
 * Static helpers around Glide requests: plain, resized, rounded-corner, thumbnail and GIF loads
 * into an ImageView, plus saving an image with a toast about the result. The variants that take a
 * load type first call selectPlaceholder, which writes the shared static def_square. The request
 * then uses that value as both placeholder and error image, so the two steps must stay together.
 * Saving runs a DownLoadImageService on a new thread, and its callbacks post a message to a static
 * Handler that shows the success or failure toast.
 */
package com.alvovik.account.base.cache.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.downimg.DownLoadImageService;

public class GlideImageUtils {
    /**
     * Load types read by selectPlaceholder; any other value falls back to the middle square image.
     */
    public static int LOAD_TYPE_SQUARE_BIG = 1;      // 方形图加载类型 - 大的
    public static int LOAD_TYPE_SQUARE_MIDDLE = 2;   // 方形图加载类型 - 中等
    public static int LOAD_TYPE_SQUARE_SMALL = 3;    // 方形图加载类型 - 小的
    public static int LOAD_TYPE_RECTANGLE = 4;   // 矩形图加载

    public static int def_square_01 = com.alvovik.account.R.drawable.def_square_img_bg_1;
    public static int def_square_02 = com.alvovik.account.R.drawable.def_square_img_bg_2;
    public static int def_square_03 = com.alvovik.account.R.drawable.def_square_img_bg_3;
    /**
     * Mutable and shared by all callers; holds the placeholder chosen by the most recent
     * selectPlaceholder call.
     */
    public static int def_square = def_square_02;

    /**
     * Disk caching uses SOURCE, so the original download is stored and resized again for each
     * target; memory caching stays on.
     */
    public static void load(Context context, ImageView imageView, String url, int loadType) {
        selectPlaceholder(loadType);
        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .placeholder(def_square)
                .error(def_square)
                .fitCenter()
                .crossFade(500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .fitCenter()
                .crossFade(500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }


    /**
     * Requests the image at exactly width by height pixels, scaled with fitCenter, instead of the
     * view's own size.
     */
    public static void load_override(Context context, ImageView imageView, String url,int width,int height) {
        Glide.with(context)
                .load(url).skipMemoryCache(false).fitCenter().override(width, height).crossFade(500).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

    }

    /**
     * @function 圆角加载
     */
    public static void load_radius(Context context, final ImageView imageView, String url, final int radius, int loadType) {
        selectPlaceholder(loadType);
        // A thumbnail at a tenth of the target size is shown while the full image loads.
        Glide.with(context).load(url).skipMemoryCache(false).placeholder(def_square).error(def_square).thumbnail(0.1f).crossFade(500).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new BitmapTransformation(context) {
                    @Override
                    public String getId() {
                        // Glide puts this id in the cache key; it differs for each radius
                        // value.
                        return getClass().getName() + ".radius=" + radius;
                    }

                    // Draws the source through a clamped BitmapShader into a same-size ARGB_8888
                    // bitmap, reused from Glide's pool when one is free, so only the rounded
                    // rectangle is painted. radius is the corner radius in pixels on both axes.
                    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {

                        if (source == null) {
                            return null;
                        }
                        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                        }

                        Canvas canvas = new Canvas(bitmap);

                        Paint paint = new Paint();
                        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        paint.setAntiAlias(true);

                        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
                        return bitmap;
                    }

                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return roundBitmap(pool, toTransform);
                    }
                }).into(imageView);
    }


    /**
     * @function 设置缩略图加载
     */
    public static void loadThume(Context context, ImageView imageView, String url, float thumbnailSize) {
        // thumbnailSize is the fraction of the target size loaded first as a preview, e.g. 0.1f
        // for a tenth.
        Glide.with(context)
                .load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(thumbnailSize).skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * 上传图片
     */
    public void uploadImg(Context context, ImageView imageView, String url) {
        // Decodes the image, center-crops it to 250x250 and encodes it to a byte array handed to
        // onResourceReady.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .toBytes()
                .centerCrop()
                .into(new SimpleTarget<byte[]>(250, 250) {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation glideAnimation) {
                    }
                });
    }

    /**
     * 返回下载结果
     */

    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means the image was saved and 0 that the download failed; other values show
            // nothing.
            switch (msg.what) {
                case 0:
                    ToastUtil.makeToast(FApplication.appContext, "下载失败");
                    break;
                case 1:
                    ToastUtil.makeToast(FApplication.appContext, "已保存到本地相册");
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Waits 500 ms on the calling thread, then posts the result so the toast is shown on the
     * handler's thread; if the sleep is interrupted, no message is sent.
     */
    public static void ToastDownResult(int what) {
        try {
            Thread.sleep(500);
            Message msg = new Message();
            msg.what = what;
            handler.sendMessage(msg);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a resource id as an animated GIF, caching its source on disk.
     */
    public static void loadGif(ImageView imageView, int Source) {
        Glide.with(FApplication.appContext)
                .load(Source)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                .into(imageView);
    }



    /**
     * Caches both the downloaded source and the transformed result on disk.
     */
    public static void loadGif(ImageView imageView, String Source) {
        Glide.with(FApplication.appContext)
                .load(Source)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * The download runs on a new thread; success reports 1 and failure 0 through ToastDownResult.
     */
    public static void downLoadImage(String photoUrl) {
        DownLoadImageService service = new DownLoadImageService(KernelContext.getApplicationContext(), photoUrl,
                new DownLoadImageService.ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        //下载图片成功
                        ToastDownResult(1);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        //下载图片失败
                        ToastDownResult(0);
                    }
                });
        new Thread(service).start();
    }


    /**
     * 设置占位图
     */
    private static void selectPlaceholder(int loadType) {
        // For example, LOAD_TYPE_RECTANGLE (4) selects the rectangle background, while 0 or 5 fall
        // back to the middle square.
        if (loadType == LOAD_TYPE_SQUARE_BIG) {
            def_square = def_square_01;
        } else if (loadType == LOAD_TYPE_SQUARE_MIDDLE) {
            def_square = def_square_02;
        } else if (loadType == LOAD_TYPE_SQUARE_SMALL) {
            def_square = def_square_03;
        } else if (loadType == LOAD_TYPE_RECTANGLE) {
            def_square = com.alvovik.account.R.drawable.def_rectangle_img_bg;
        } else {
            def_square = def_square_02;
        }
    }

}
