package com.alvovik.account.moudle.zone.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.zone.node.ArticleNode;

/**
 * One picture of the {@link PicturesLayout} grid: shows an article entry's cover at the given
 * offset and hands the entry to its {@link ClickCall} when tapped.
 */
public class ArticImageView extends ImageView implements View.OnClickListener {
    private ArticleNode.ResultBean.ListBean.ContentListBean model;
    private ClickCall clickCall;

    public ArticImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
    }

    public void setCallBask(ClickCall clickCall) {
        this.clickCall = clickCall;
    }

    /**
     * Places the picture at (left, top) inside the grid, sized as itemParams, and loads the
     * cover; grids of more than four pictures load the small size.
     */
    public void setModel(ArticleNode.ResultBean.ListBean.ContentListBean model, LinearLayout.LayoutParams itemParams, int left, int top, int count) {
        this.model = model;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemParams.width, itemParams.height);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
        GlideImageUtils.load(getContext(), this, model.img_cover,
                count > 4 ? GlideImageUtils.LOAD_TYPE_SQUARE_SMALL : GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
    }

    @Override
    public void onClick(View v) {
        if (clickCall != null && model != null) {
            clickCall.conver(model);
        }
    }

    public static abstract class ClickCall {
        public abstract void conver(ArticleNode.ResultBean.ListBean.ContentListBean model);
    }
}
