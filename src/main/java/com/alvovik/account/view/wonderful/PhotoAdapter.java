/*
 * Binds a list of Image items to item_photo rows through BaseQuickAdapter, loading each item's
 * path into the row's SquareImageView with ImageLoadUtil.
 */
package com.alvovik.account.view.wonderful;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.bean.Image;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.view.SquareImageView;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<Image, BaseViewHolder> {
    private Activity activity;
    public PhotoAdapter(Activity activity, List<Image> data) {
        super(R.layout.item_photo, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        // The activity from the constructor is passed to the load along with
        // R.drawable.photo_gray, and the cast requires imageView in item_photo to be a
        // SquareImageView.
        ImageLoadUtil.load(activity,item.path,(SquareImageView)helper.getView(R.id.imageView),R.drawable.photo_gray);
    }
}
