/*
 * Binds collected store items into rows showing the title, the price with a currency sign, the
 * author's avatar and name, and a cover image.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.KomoiStoreLoveNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.ArithUtil;

import java.util.List;

public class LoveStoreAdapter extends BaseQuickAdapter<KomoiStoreLoveNode.ListBean, BaseViewHolder> {

    private Activity activity;

    public LoveStoreAdapter(Activity activity, List<KomoiStoreLoveNode.ListBean> data) {
        super(R.layout.item_store_love, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, KomoiStoreLoveNode.ListBean item) {
        helper.setText(R.id.titleTv, item.getTitle());
        // showMoney formats the shop price, and the result is then prefixed with the currency
        // sign.
        helper.setText(R.id.moneyTv, "￥" + ArithUtil.showMoney(item.getShop_price()));

        // The author is bound when user info exists, and cleared otherwise.
        if (item.getUser_info() != null) {
            ImageLoadUtil.load(activity, item.getUser_info().result.getAvatar(),
                    (ImageView) helper.getView(R.id.avatarImg));
            helper.setText(R.id.userNameTv, item.getUser_info().result.getUsername());

        } else {
            ((ImageView) helper.getView(R.id.avatarImg)).setImageDrawable(null);
            helper.setText(R.id.userNameTv, "");
        }

        // The cover image is loaded on every bind, whether or not author info exists.
        ImageLoadUtil.load(activity, item.getCover_img(),
                (ImageView) helper.getView(R.id.iconImg));
    }
}
