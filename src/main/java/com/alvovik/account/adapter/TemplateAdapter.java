/*
 * Shows each Theme as a square thumbnail in a grid item, loading its img_s URL with surrounding
 * whitespace trimmed and a gray placeholder drawable.
 */
package com.alvovik.account.adapter;

import android.support.v4.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.Theme;
import com.alvovik.account.view.SquareImageView;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<Theme, BaseViewHolder> {
    private FragmentActivity activity;

    public TemplateAdapter(FragmentActivity activity, List<Theme> putaoList) {
        super(R.layout.item_photo, putaoList);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, Theme item) {
        // getImg_s must be non-null, since trim is called on it directly.
        ImageLoadUtil.load(activity,item.getImg_s().trim(),(SquareImageView) helper.getView(R.id.imageView), R.drawable.photo_gray);
    }

}
