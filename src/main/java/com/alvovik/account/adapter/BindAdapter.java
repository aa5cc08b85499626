/*
 * Lists account-binding rows in which the row position picks a fixed title and icon for one of
 * five login types, and the item at that position supplies the bound state. Row positions must
 * stay below five, the size of both lists, and a null item means that login type is not bound.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BindThirdNode;

import java.util.ArrayList;
import java.util.List;

public class BindAdapter extends BaseQuickAdapter<BindThirdNode, BaseViewHolder> {

    /**
     * These are parallel lists indexed by layout position: icons index i belongs to titles index
     * i.
     */
    private List<Integer> icons;
    private List<String> titles;
    private Context context;

    public BindAdapter(Context context, List<BindThirdNode> data) {
        super(R.layout.item_bind, data);
        this.context = context;
        initItems();
    }

    private void initItems() {

        titles = new ArrayList<>();
        titles.add(context.getString(R.string.phone_login));
        titles.add(context.getString(R.string.qq_login));
        titles.add(context.getString(R.string.weibo_login));
        titles.add(context.getString(R.string.wechat_login));
        titles.add(context.getString(R.string.pink_login));

        icons = new ArrayList<>();
        icons.add(R.drawable.bind_phone);
        icons.add(R.drawable.bind_qq);
        icons.add(R.drawable.bind_sina);
        icons.add(R.drawable.bind_wx);
        icons.add(R.drawable.bind_pink);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindThirdNode item) {
        //设置名字
        helper.setImageResource(R.id.bind_icon, icons.get(helper.getLayoutPosition()));
        helper.setText(R.id.bind_tv, titles.get(helper.getLayoutPosition()));
        // A null item hides the arrow and shows user_unbind in the cost_tv color.
        if (item == null) {
            helper.setVisible(R.id.arrow, false);
            helper.setText(R.id.right_title, R.string.user_unbind);
            helper.setTextColor(R.id.right_title, context.getResources().getColor(R.color.cost_tv));
        } else {
            // A null or empty username falls back to info_unknown.
            if (!TextUtils.isEmpty(item.getUsername())) {
                helper.setText(R.id.right_title, "" + item.getUsername());
            } else {
                helper.setText(R.id.right_title, context.getString(R.string.info_unknown));
            }
            // A def value of 0 hides the arrow and uses color5_tv; any other value shows the arrow
            // with color2.
            if (item.getDef() == 0) {
                helper.getView(R.id.arrow).setVisibility(View.GONE);
                helper.setTextColor(R.id.right_title, context.getResources().getColor(R.color.color5_tv));
            } else {
                helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.right_title, context.getResources().getColor(R.color.color2));
            }
        }

        // The divider is hidden only on the row at the last title index, 4.
        if (helper.getLayoutPosition() == (titles.size() - 1)) {
            helper.setVisible(R.id.lineView, false);
        } else {
            helper.setVisible(R.id.lineView, true);
        }
    }
}
