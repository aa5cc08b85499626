/*
 * Renders bean-task rows and sends every row tap to BeansTaskPresenter.itemClick with that row's
 * item, so the presenter decides what a tap does. Each row is drawn in one of four states from the
 * item's action and complete fields: invitation entry with only an arrow, completed mark, "go"
 * button, or "get" button. The two button backgrounds are loaded once in the constructor and
 * shared by all rows.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BeansTaskNode;
import com.alvovik.account.presenter.BeansTaskPresenter;

import java.util.List;

public class BeansTaskAdapter extends BaseQuickAdapter<BeansTaskNode.JobListBean, BaseViewHolder> {

    private Context context;
    private BeansTaskPresenter presenter;
    /**
     * Both are cast to GradientDrawable, so the two drawable resources must be shape drawables;
     * the same instances are set on every row's button.
     */
    private GradientDrawable taskBtnBg, receiveBtnBg;

    public BeansTaskAdapter(Context context, List<BeansTaskNode.JobListBean> data, BeansTaskPresenter presenter) {
        super(R.layout.item_beans_task, data);
        this.context = context;
        this.presenter = presenter;
        this.taskBtnBg = (GradientDrawable) context.getResources().getDrawable(R.drawable.beans_task_btn_bg);
        this.receiveBtnBg = (GradientDrawable) context.getResources().getDrawable(R.drawable.beans_receive_btn_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BeansTaskNode.JobListBean item) {

        helper.setText(R.id.title, item.getJob_name());
        helper.setText(R.id.beans_num, "x" + item.getDou());

        // 当他不是task时，显示其他状态
        if ("pinkwalletsns://user/invitation".equals(item.getAction())) { // 邀请渠道
            helper.setVisible(R.id.complete, false);
            helper.setVisible(R.id.task_btn, false);
            helper.setVisible(R.id.reward, false);
            helper.setVisible(R.id.arrow, true);
        } else { // 任务渠道
            helper.setVisible(R.id.reward, true);
            helper.setVisible(R.id.arrow, false);
            // A complete value of 2 shows the complete mark and hides the button.
            if (item.getComplete() == 2) {
                helper.setVisible(R.id.complete, true);
                helper.setVisible(R.id.task_btn, false);
            } else {
                helper.setVisible(R.id.complete, false);
                helper.setVisible(R.id.task_btn, true);
                // A complete value of 0 gets the "go" styling; any other value except 2, such as
                // 1, gets white "get" text on the receive background.
                if (item.getComplete() == 0) {
                        helper.getView(R.id.task_btn).setBackgroundDrawable(taskBtnBg);
                        helper.setTextColor(R.id.task_btn, context.getResources().getColor(R.color.cost_tv));
                        helper.setText(R.id.task_btn, context.getResources().getString(R.string.beans_task_go));
                } else {
                    helper.getView(R.id.task_btn).setBackgroundDrawable(receiveBtnBg);
                    helper.setTextColor(R.id.task_btn, context.getResources().getColor(R.color.white));
                    helper.setText(R.id.task_btn, context.getResources().getString(R.string.beans_task_get));
                }
            }
        }

        // The listener is set again on each bind, so a recycled row passes the item it currently
        // shows; it is attached in every state, including completed and invitation rows.
        helper.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.itemClick(item);
            }
        });
    }
}
