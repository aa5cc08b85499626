/*
 * Binds one selectable account book per row for the pie chart filter, showing its icon, a
 * selection mark, its name, and its bill count followed by a unit label from resources.
 */
package com.alvovik.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class PieBookAdapter extends BaseQuickAdapter<SelectNode, BaseViewHolder> {
    private Context context;

    public PieBookAdapter(Context context, List<SelectNode> data) {
        super(R.layout.item_chart_book, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectNode item) {
        // An icon index of -1 shows the generic unselected book icon, and any other index is
        // resolved through ImgColorResArray.getAddBillIcon.
        if(item.getIconIndex()==-1)
            helper.setImageResource(R.id.bookIconImg , R.drawable.pie_filter_book_unselect);
        else
            helper.setImageResource(R.id.bookIconImg , ImgColorResArray.getAddBillIcon(item.getIconIndex()));
        // The selection mark is chosen from isSelect on every bind, so recycled rows never keep a
        // stale mark.
        helper.setImageResource(R.id.bookSelectImg , item.isSelect()? R.drawable.pie_filter_book_select:R.drawable.pie_filter_book_normal);
        helper.setText(R.id.bookNameTv , item.getName());
        helper.setText(R.id.bookBillNumTv , item.getSize() + context.getResources().getString(R.string.pie_account_bill));
    }
}
