/*
 * Shows each string in the list, a path or URL, as one image row, leaving the loading to
 * ImageLoadUtil.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

import java.util.List;

public class HomePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public HomePhotoAdapter(Context context, List<String> paths) {
        super(R.layout.item_home_photo, paths);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView itemPhoto = helper.getView(R.id.item_photo);
        // Each image is loaded into the row's item_photo view as the row is bound.
        ImageLoadUtil.load(context, item, itemPhoto);
    }
}
