/*
 * Shows a weekly bill breakdown as group rows of type 1, which carry a title, and child rows of
 * type 2, which each show one category from a PieNode. The constructor registers a layout for each
 * type, and convert fills a row according to its view type. A child row shows the category's icon,
 * name, entry count, share as a percentage, an animated bar and a total amount.
 */
package com.alvovik.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.WeekBillNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.SpringProgressView;

import java.util.List;

public class WeekBillAdapter extends BaseMultiItemQuickAdapter<WeekBillNode, BaseViewHolder> {

    private Context context;

    public WeekBillAdapter(Context context, List<WeekBillNode> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_week_bill_group);
        addItemType(2, R.layout.item_week_bill_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekBillNode item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.titleTv, item.getTitle());
                break;
            case 2:
                PieNode pieNode = item.getPieNode();
                helper.setImageResource(R.id.type_icon, ImgColorResArray.getResTypeSmallIcon(pieNode.moneyType, pieNode.typeIcon));
                helper.setText(R.id.type_name, pieNode.typeName);
                helper.setText(R.id.type_number, pieNode.number + context.getResources().getString(R.string.type_num));

                // percent is a fraction of the whole. Anything below 0.001 (0.1%) shows "<0.1%",
                // so 0.0005 takes this branch. Larger values are multiplied by 100 and passed to
                // ArithUtil.mul with one decimal place.
                if (pieNode.percent < 0.001) {
                    helper.setText(R.id.type_scale, "<0.1%");
                } else {
                    helper.setText(R.id.type_scale, ArithUtil.mul(pieNode.percent, 100.0, 1) + "%");
                }

                // The bar takes the category's colour and animates to the same percentage,
                // computed by ArithUtil.mulFloat with one decimal place.
                SpringProgressView progressView = helper.getView(R.id.spring_view);
                progressView.setColor(ImgColorResArray.getResColor(context, pieNode.moneyType, pieNode.typeIcon));
                progressView.setCurrentCountAnimator((float) ArithUtil.mulFloat(pieNode.percent, 100.0, 1));

                // moneyType 0 uses the cost colour; any other value uses the income colour.
                if (pieNode.moneyType == 0) {
                    helper.setTextColor(R.id.type_money, context.getResources().getColor(R.color.cost_tv));
                } else {
                    helper.setTextColor(R.id.type_money, context.getResources().getColor(R.color.income_tv));
                }
                helper.setText(R.id.type_money, ArithUtil.showMoney(pieNode.total));
                break;
        }
    }
}
