/*
 * Binds each bean-flow record into one list row: the detail text becomes the title, the creation
 * time is formatted with the line_pattern string as the hint, and the bean count is signed by
 * type. Both text colors are read once from SkinResourceUtil in the constructor, so every row
 * keeps the colors read at construction.
 */
package com.alvovik.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BeansFlowNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.skin.SkinResourceUtil;

import java.util.List;

public class BeansFlowAdapter extends BaseQuickAdapter<BeansFlowNode.BeansListBean, BaseViewHolder> {

    private Context context;
    private int titleColor; // 标题颜色
    private int hintColor; // 副标题颜色


    public BeansFlowAdapter(Context context, List<BeansFlowNode.BeansListBean> data) {
        super(R.layout.item_beans_flow, data);
        this.context = context;

        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(context);
        this.titleColor = skinResourceUtil.getNewColor1();
        this.hintColor = skinResourceUtil.getNewColor3();
    }

    @Override
    protected void convert(BaseViewHolder helper, BeansFlowNode.BeansListBean item) {

        helper.setText(R.id.title, item.getDetail());
        helper.setTextColor(R.id.title, this.titleColor);

        helper.setText(R.id.hint_tv, CalendarUtil.format2String(item.getCreated_time(), context.getString(R.string.line_pattern)));
        helper.setTextColor(R.id.hint_tv, this.hintColor);

        // Type 1 shows "+ " before the count, and every other type shows "- "; for example, type 2
        // with 30 beans gives "- 30".
        helper.setText(R.id.num_detail, item.getType() == 1 ? "+ " + item.getBeans_num() : "- " + item.getBeans_num());
    }
}
