/*
 * Shows a list of selectable labels. Selected labels get a skin-supplied background and white
 * text; unselected ones get a fixed white rounded background and the text color passed in by the
 * caller. The selected background is looked up by name from the skin resources, with a local
 * drawable passed as the default. resetThemeColor swaps the text color and the selected
 * background, then redraws every row.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.util.skin.SkinResourceUtil;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<SelectNode, BaseViewHolder> {

    private final SkinResourceUtil skinResourceUtil;
    private Drawable selectedBackground;
    private int selectedTextColor;
    private int textColor;
    private Drawable fallbackBackground;
    private Drawable iconDrawable;
    private Context context;

    public LabelAdapter(Context context, List<SelectNode> mList, int textColor) {
        super(R.layout.item_label, mList);
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
        this.textColor = textColor;
        selectedBackground = skinResourceUtil.getResApkDrawable("keepaccount_label_select_cost",
                R.drawable.icon_tag_select);
        selectedTextColor = context.getResources().getColor(R.color.white);
        fallbackBackground = selectedBackground;
    }

    /**
     * Only the unselected text color and the selected background change here; selected rows keep
     * their white text.
     */
    public void resetThemeColor(int textColor, Drawable selectedBackground){
        this.textColor = textColor;
        this.selectedBackground = selectedBackground;
        this.notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, SelectNode item) {
        TextView tv = helper.getView(R.id.titleTv);
        View vLine = helper.getView(R.id.vLine);
        int position = helper.getPosition();
        tv.setText(item.getName());
        // Only the first row shows the vLine view; every other position hides it with GONE.
        if (position == 0) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }

        if (item.isSelect()) {
            tv.setBackground(selectedBackground);
            tv.setTextColor(selectedTextColor);
        } else {
            tv.setBackgroundResource(R.drawable.cost_tv_radius_24_bg_white);
            tv.setTextColor(textColor);
        }
    }
}
