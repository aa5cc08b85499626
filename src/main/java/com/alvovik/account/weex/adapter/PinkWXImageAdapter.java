/*
 * Weex image loader adapter that hands each request to ImageLoadUtil, passing the view's own
 * context, the URL and the target view.
 */
package com.alvovik.account.weex.adapter;

import android.widget.ImageView;

import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class PinkWXImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // Quality and strategy arguments are ignored, so every image loads the same way.
        ImageLoadUtil.load(view.getContext(), url, view);
    }
}
