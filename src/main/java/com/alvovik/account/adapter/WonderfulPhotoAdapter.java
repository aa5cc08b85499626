/*
 * Shows photo cards in two columns, each with a square image loaded from a path and the photo's
 * type name, size and account name. The square's side is worked out once, from the screen width,
 * in the constructor. The type name is coloured by money type.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.WonderfulPhotoNode;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;

import java.util.List;

public class WonderfulPhotoAdapter extends BaseQuickAdapter<WonderfulPhotoNode, BaseViewHolder> {

    private int imageSize;
    private Context context;

    public WonderfulPhotoAdapter(Context context, List<WonderfulPhotoNode> data) {
        super(R.layout.item_wonderful_photo, data);
        this.context = context;
        // The width minus three 24dp gaps (left, middle and right), split between two columns with
        // integer division. For example, a 1080px screen where 24dp is 72px gives (1080 - 216) / 2
        // = 432px.
        imageSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24.0F) * 3) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, WonderfulPhotoNode item) {

        // New RelativeLayout.LayoutParams are set on every bind. They carry no layout rules, so
        // they replace any rules the XML gave the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        helper.getView(R.id.roundImage).setLayoutParams(layoutParams);

        ImageLoadUtil.load(context, item.getImgPath(), (ImageView) helper.getView(R.id.roundImage));

        helper.setText(R.id.typeNameTv, item.getTypeNode().getTypeName());
        // moneyType 0 uses the cost colour; any other value uses the income colour.
        helper.setTextColor(R.id.typeNameTv, context.getResources().getColor(item.getTypeNode().getMoneyType() == 0 ? R.color.cost_tv : R.color.income_tv));
        // Joining with "" turns the size into a String, so it is shown as text.
        helper.setText(R.id.sizeTv, item.getSize() + "");
        helper.setText(R.id.accountNameTv, item.getAccountName());
    }
}
