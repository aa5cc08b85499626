/*
 * Shows the wish-list type choices as an icon and a name. Only the item whose identifier equals
 * selectUid gets the colour icon; every other item gets the gray one. setSelectUid only stores the
 * id, so icons change the next time items are bound. Clicks on each item's root view are reported
 * through the base adapter's child-click callback.
 */
package com.alvovik.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

/**
 * 心愿清单分类选择Adapter
 */
public class WantPurchaseTypeAdapter extends BaseQuickAdapter<AccountTypeNode, BaseViewHolder> {

    private String selectUid;

    public WantPurchaseTypeAdapter(List<AccountTypeNode> nodes) {
        super(R.layout.item_want_purchase_type, nodes);
    }

    public void setSelectUid(String selectUid) {
        this.selectUid = selectUid;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountTypeNode item) {
        // A null selectUid matches no identifier, so every icon is gray.
        if (item.getIdentifier().equals(selectUid)) {
            helper.setImageResource(R.id.type_icon, ImgColorResArray.getResTypeIcon(item.getMoneyType(), item.getTypeIcon()));
        } else {
            helper.setImageResource(R.id.type_icon, ImgColorResArray.getResTypeGrayIcon(item.getMoneyType(), item.getTypeIcon()));
        }
        helper.setText(R.id.type_text, item.getTypeName());
        helper.addOnClickListener(R.id.root);
    }

}
