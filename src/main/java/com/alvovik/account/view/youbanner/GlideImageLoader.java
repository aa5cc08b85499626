/*
 * Adapts the banner library's image loader to the app's ImageLoadUtil, casting each path to String
 * and loading it with the application context rather than the caller's.
 */
package com.alvovik.account.view.youbanner;

import android.content.Context;
import android.widget.ImageView;

import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoadUtil.load(context.getApplicationContext() , (String) path , imageView);
    }
}
