/*
 * Binds a list of photo book nodes to cells: for each item the quick adapter hands over, it loads
 * the node's image path into the cell's square image view, with a gray photo drawable as the
 * placeholder.
 */
package com.alvovik.account.view.wonderful;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.WonderfulPhotoBookNode;
import com.alvovik.account.view.SquareImageView;

import java.util.List;

public class WonderfulTypePhotoAdapter extends BaseQuickAdapter<WonderfulPhotoBookNode, BaseViewHolder> {

    private Activity activity ;

    public WonderfulTypePhotoAdapter(Activity activity, List<WonderfulPhotoBookNode> datas) {
        super(R.layout.item_photo, datas);
        this.activity = activity ;
    }

    @Override
    protected void convert(BaseViewHolder helper, WonderfulPhotoBookNode item) {

        // The cast assumes R.id.imageView in item_photo is a SquareImageView; any other view type
        // throws ClassCastException.
        ImageLoadUtil.load(activity , item.getImgPath() , ((SquareImageView) helper.getView(R.id.imageView)) , R.drawable.photo_gray);
    }

}
