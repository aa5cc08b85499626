/*
 * Lists photo filters with one checked entry. checkedPos remembers which entry that is, so
 * notifyItem can move the check and refresh only the old and new rows rather than the whole list.
 */
package com.alvovik.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.filter.FilterNode;

import java.util.List;

public class PhotoFilterAdapter extends BaseQuickAdapter<FilterNode, BaseViewHolder> {

    private Context context;

    /**
     * Index of the entry taken to carry the checked flag; notifyItem clears this one before
     * setting the next.
     */
    private int checkedPos=0;

    public PhotoFilterAdapter(Context context, List<FilterNode> data) {
        super(R.layout.item_photo_filter, data);
        this.context=context;
    }

    public void setParams(List<FilterNode> data){
        setNewData(data);
        // Reset to the first entry, so the new list's flags should mark position 0 as checked for
        // notifyItem to clear the right row.
        checkedPos=0;
    }
    public void notifyItem(int pos){
        // Selecting the entry that is already checked changes nothing.
        if(checkedPos==pos)
            return;
        getData().get(checkedPos).setChecked(false);
        notifyItemChanged(checkedPos);

        getData().get(pos).setChecked(true);
        notifyItemChanged(pos);

        checkedPos=pos;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void convert(BaseViewHolder helper, FilterNode item) {
        helper.setImageResource(R.id.filterImg , item.getResImg());
        helper.setText(R.id.nameFilterTv , item.getName());
        // Checked entries get the highlight background and color2 text, while unchecked ones have
        // the background cleared so a recycled row loses an old highlight.
        if(item.isChecked()){
            helper.setBackgroundRes(R.id.filterImg , R.drawable.photo_filter_bg);
            helper.setTextColor(R.id.nameFilterTv , context.getResources().getColor(R.color.color2));
        }else{
            helper.getView(R.id.filterImg).setBackgroundDrawable(null);
            helper.setTextColor(R.id.nameFilterTv , context.getResources().getColor(R.color.color4));
        }
    }
}
