/*
 * Renders welfare rows with a loaded image, a title and a bean count, and marks an entry as done
 * for today. It does this by comparing CalendarUtil.getCurrentDate() with an int stored through
 * SPUtils under a key built from the current uid and the item id. The stored value must equal
 * getCurrentDate() in the same form for the row to show as complete.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BeansWelfareNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;

import java.util.List;

public class BeansWelfareAdapter extends BaseQuickAdapter<BeansWelfareNode.ListBean, BaseViewHolder> {

    private Context context;

    /**
     * Loaded once and set on the button of every row that is not yet done today.
     */
    private GradientDrawable taskBtnBg; // 去完成的颜色

    public BeansWelfareAdapter(Context context, List<BeansWelfareNode.ListBean> data) {
        super(R.layout.item_beans_welfare, data);
        this.context = context;
        this.taskBtnBg = (GradientDrawable) context.getResources().getDrawable(R.drawable.beans_task_btn_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeansWelfareNode.ListBean item) {
        ImageLoadUtil.load(context, item.getImage(), (ImageView) helper.getView(R.id.taskImg));
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.beans_num, "x" + item.getBeans());

        // As an example, uid 42 and item id 7 give the key "beans_welfare_add_beans_42_7", so the
        // done state is kept separately for each user and each item.
        if (CalendarUtil.getCurrentDate() == SPUtils.getInt(context, "beans_welfare_add_beans_" + PeopleNodeManager.getInstance().getUid() + "_" + item.getId())) { // 已经添加过了
            helper.setVisible(R.id.complete, true);
            helper.setVisible(R.id.task_btn, false);
        } else {
            // Both views and the button styling are set explicitly, because a recycled row may
            // still show the complete state of a previous item.
            helper.setVisible(R.id.complete, false);
            helper.setVisible(R.id.task_btn, true);
            helper.getView(R.id.task_btn).setBackgroundDrawable(taskBtnBg);
            helper.setTextColor(R.id.task_btn, context.getResources().getColor(R.color.cost_tv));
            helper.setText(R.id.task_btn, context.getResources().getString(R.string.beans_welfare_go));
        }
    }
}
