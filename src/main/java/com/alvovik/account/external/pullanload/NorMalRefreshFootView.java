/*
 * Supplies a pull-to-load footer for the spring view. getView inflates the normal_push_down layout
 * and keeps its ivload image, and onPreDrag starts an animated loading GIF in that image. The
 * other callbacks either do nothing or return the base class's drag heights unchanged.
 */
package com.alvovik.account.external.pullanload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.view.springview.BaseFooter;

public class NorMalRefreshFootView extends BaseFooter {

    private View rootView;
    private Context context;
    private ImageView loadingImage;

    public NorMalRefreshFootView(Context mContext){
        this.context = mContext;
    }

    // 初始化布局view
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // When viewGroup is non-null, View.inflate attaches the layout to it and returns viewGroup
        // itself, so rootView is the container and ivload is searched within it.
        rootView = View.inflate(context, R.layout.normal_push_down, viewGroup);
        loadingImage = (ImageView) rootView.findViewById(R.id.ivload);
        return rootView;
    }

    // 拖动前加载动图
    public void onPreDrag(View rootView) {
        // getView must run first, because loadingImage is only set there. The GIF is cached on
        // disk from its source data.
        Glide.with(context).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
    }

    // 开始刷新
    public void onStartAnim() {

    }

    // 刷新完成
    public void onFinishAnim() {

    }

    public int getDragLimitHeight(View rootView) {
        return super.getDragLimitHeight(rootView);
    }

    public int getDragMaxHeight(View rootView) {
        return super.getDragMaxHeight(rootView);
    }

    public int getDragSpringHeight(View rootView) {
        return super.getDragSpringHeight(rootView);
    }

    public void onLimitDes(View rootView, boolean isChangeCloseLimit) {

    }

    public void onDropAnim(View rootView, int dy) {

    }
}
