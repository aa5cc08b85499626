/*
 * Thin wrappers around Glide that load an image path into an ImageView or a caller's SimpleTarget.
 * Overloads are picked by the host type: Context and Fragment versions skip the load when the host
 * is null or the fragment is not attached, and most Activity versions skip it when the activity is
 * destroyed. Variants add a placeholder, a scale mode, or decoding as a Bitmap. Every method only
 * starts an asynchronous request and returns at once; the image arrives later on the main thread.
 */
package com.alvovik.account.external.multiimageselector.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;

/**
 * ImageLoadUtil
 */
public class ImageLoadUtil {

    /**
     * load
     *
     * @param context   context
     * @param path      path
     * @param imageView imageView
     */
    public static void load(Context context, String path, ImageView imageView) {
        if (context != null) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }

    }

    /**
     * load
     *
     * @param activity  activity
     * @param path      path
     * @param imageView imageView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void load(Activity activity, String path, ImageView imageView) {
        // isDestroyed exists from API level 17, which the TargetApi annotation declares. Glide
        // will not start a load for a destroyed activity, so the request is skipped instead.
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(path)
                    .into(imageView);
        }

    }

    /**
     * 需要传一个占位符用的drawable id
     *
     * @param activity  activity
     * @param path      path
     * @param imageView imageView
     * @param error     drawable
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void load(Activity activity, String path, ImageView imageView, int error) {
        // The id passed as error is used as a placeholder, shown until the load finishes. No
        // separate image is set for a failed load.
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(path)
                    .placeholder(error)
                    .into(imageView);
        }
    }

    /**
     * 需要传一个占位符用的drawable id
     *
     * @param context   context
     * @param path      path
     * @param imageView imageView
     * @param error     drawable
     */
    public static void load(Context context, String path, ImageView imageView, int error) {
        if (context != null) {
            Glide.with(context)
                    .load(path)
                    .placeholder(error)
                    .into(imageView);
        }
    }

    /**
     * load
     *
     * @param activity  activity
     * @param path      path
     * @param imageView imageView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void load(FragmentActivity activity, String path, ImageView imageView) {
        // Java picks this overload over the Activity one when the argument's static type is
        // FragmentActivity. The request is then tied to that activity's lifecycle.
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(path)
                    .into(imageView);
        }

    }


    /**
     * 传入fragment对象
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void load(Fragment fragment, String path, ImageView imageView) {
        // getActivity() returns null while the fragment is detached. A load started then would
        // have no host to bind to, so nothing is done.
        if (fragment != null && fragment.getActivity() != null) {
            Glide.with(fragment)
                    .load(path)
                    .into(imageView);
        }

    }

    /**
     * 传入fragment对象
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void load(Fragment fragment, String path, ImageView imageView, int error) {
        if (fragment != null && fragment.getActivity() != null) {
            Glide.with(fragment)
                    .load(path)
                    .placeholder(error)
                    .into(imageView);
        }

    }

    /**
     * fitCenter
     *
     * @param activity  activity
     * @param path      path
     * @param imageView imageView
     */
    public static void loadFitCenter(Activity activity, String path, ImageView imageView) {
        // Unlike most Activity overloads, this one does not check isDestroyed. fitCenter scales
        // the image to fit inside the view while keeping its aspect ratio.
        Glide.with(activity)
                .load(path)
                .fitCenter()
                .into(imageView);
    }

    /**
     * centerCrop
     *
     * @param activity  activity
     * @param path      path
     * @param imageView imageView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadCenterCrop(Activity activity, String path, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(path)
                    .centerCrop()
                    .into(imageView);
        }

    }

    /**
     * centerInside
     *
     * @param activity  activity
     * @param path      path
     * @param imageView imageView
     */
    public static void loadCenterInside(Activity activity, String path, ImageView imageView) {
        // dontTransform applies no Glide scaling transformation, so how the image is fitted is
        // left to the ImageView's own scaleType.
        Glide.with(activity)
                .load(path)
                .dontTransform()
                .into(imageView);
    }

    /**
     * asBitmap decodes a still bitmap, so an animated source shows a single frame. The
     * photo_example drawable is shown while loading.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadPhoto(Activity activity, String path, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(path)
                    .asBitmap()
                    .placeholder(R.drawable.photo_example)
                    .into(imageView);
        }

    }

    public static void loadPhoto(Context context, String path, ImageView imageView) {
        if (context != null) {
            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .placeholder(R.drawable.photo_example)
                    .into(imageView);
        }
    }

    /**
     * Loads at the source's full size: SIZE_ORIGINAL stops Glide from downsampling the image to
     * the view's size. The bitmap is set directly on imageView, and no cropping or transformation
     * is applied here. There is no null check on context.
     */
    public static void loadCircleImageView(Context context, String path, final ImageView imageView, final int error) {
        Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Runs on the main thread once decoding succeeds, replacing whatever the view
                // showed.
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the error resource is shown, and the errorDrawable Glide passes in is
                // ignored.
                imageView.setImageResource(error);
            }
        });
    }

    /**
     * 按原始大小加载图片，失败时显示 error 资源
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadCircleImageView(Activity activity, String path, final ImageView imageView, final int error) {
        // Same flow as the Context version, but it is skipped once the activity is destroyed.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(path).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    imageView.setImageResource(error);
                }
            });
        }
    }

    /**
     * The caller's target receives the decoded bitmap, and the target's own size decides how it is
     * decoded. Nothing happens if the activity is destroyed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadImageViewBitmap(Activity activity, String path, SimpleTarget<Bitmap> simpleTarget) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(path).asBitmap().into(simpleTarget);
        }
    }

    /**
     * Same as the Activity version, without a lifecycle or null guard on context.
     */
    public static void loadImageViewBitmap(Context context, String path, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(context).load(path).asBitmap().into(simpleTarget);
    }
}
