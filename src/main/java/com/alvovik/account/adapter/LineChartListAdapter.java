/*
 * Lists the points of a line chart as rows showing a date, a bill count and an amount, with the
 * date formatted according to one of three display modes. setStatus switches between a normal
 * state and a selected state. Entering the selected state slides the parent view 4dp to the left,
 * and leaving it slides the view back. In the selected state, each row fades its data block out
 * and dims every date except the selected one. setParent must be called before setStatus, because
 * the slide animates that view.
 */
package com.alvovik.account.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;

import java.util.List;

public class LineChartListAdapter extends BaseAdapter {

    /**
     * Display mode 0 formats dates as month/day, 1 as the day number plus a day suffix, and 2 as
     * the month; any other value leaves the date blank.
     */
    private int displayMode;
    private List<LineChartNode> nodes;
    private Context context;
    private int status = 0;
    /**
     * A value of -1 means no row is selected. It is also the starting value, so a first setStatus
     * call with -1 does nothing.
     */
    private int selectedPosition = -1;
    private View parentView;

    public LineChartListAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<LineChartNode> mList, int displayMode) {
        this.nodes = mList;
        this.displayMode = displayMode;

        notifyDataSetChanged();
    }

    public void setParent(View parentView) {
        this.parentView = parentView;
    }

    /**
     * @param status        0.表示未选择状态 1.表示选择状态
     * @param selectedPosition
     */
    public void setStatus(int status, int selectedPosition) {
        // A call with the already stored position returns at once, so neither the status nor the
        // animations change in that case.
        if(this.selectedPosition == selectedPosition){
            return;
        }
        if (status == 1) {
            // The left slide runs only on the change into state 1. Any other status slides the
            // view back every time it passes the position check.
            if (this.status != 1) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(parentView, "x", 0, -DensityUtils.dp2px(context, 4));
                animator.setDuration(350);
                animator.start();
            }
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(parentView, "x", -DensityUtils.dp2px(context, 4), 0);
            animator.setDuration(350);
            animator.start();
        }
        this.selectedPosition = selectedPosition;
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes != null ? nodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return nodes != null ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LineChartViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_line_chart_list, null);
            holder = new LineChartViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.numberView = (TextView) convertView.findViewById(R.id.type_number);
            holder.moneyView = (TextView) convertView.findViewById(R.id.type_money);
            holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.dataRela);

            FApplication.setTypeface(holder.moneyView);

            convertView.setTag(holder);
        } else {
            holder = (LineChartViewHolder) convertView.getTag();
        }

        LineChartNode node = nodes.get(position);
        String dateStr = "";
        switch (displayMode) {
            case 0:
                dateStr = CalendarUtil.getStringMD(node.ymd,
                        context.getString(R.string.md_pattern_slash));
                break;
            case 1:
                dateStr = CalendarUtil.getStringMD(node.ymd,
                        context.getString(R.string.dd_pattern)) + context.getResources().getString(R.string.day);
                break;
            case 2:
                dateStr = CalendarUtil.getStringMD(node.ymd,
                        context.getString(R.string.m_pattern));
                break;
            default:
                break;
        }

        holder.dateView.setText(dateStr);
        holder.numberView.setText(node.num + context.getResources().getString(R.string.pie_account_bill));

        // Money type 0 uses the primary color; any other value uses the income color.
        if (node.moneyType == 0) {
            holder.moneyView.setTextColor(context.getResources()
                    .getColor(R.color.colorPrimary));
        } else {
            holder.moneyView.setTextColor(context.getResources()
                    .getColor(R.color.income_tv));
        }
        holder.moneyView.setText(ArithUtil.showMoney(node.money));

        if (status == 1) {
            // The alpha checks stop rows that are already faded from restarting the same animation
            // on each rebind.
            if (holder.dataLayout.getAlpha() != 0) {
                startAlphaAnimator(holder.dataLayout, 1, 0);
            }
            if (selectedPosition == position) {
                holder.dateView.setAlpha(1);
            } else {
                // Unselected dates dim to 0.32 alpha with an animation, while the selected date is
                // set to full alpha at once.
                if (holder.dateView.getAlpha() != 0.32f) {
                    startAlphaAnimator(holder.dateView, 1, 0.32f);
                }
            }
        } else {
            // Leaving the selected state fades the data block back in only if it was fully hidden.
            if (holder.dataLayout.getAlpha() == 0) {
                startAlphaAnimator(holder.dataLayout, 0, 1);
            }

            if (holder.dateView.getAlpha() != 1) {
                holder.dateView.setAlpha(1);
            }
        }

        return convertView;
    }

    /**
     * Animates a view's alpha from start to end over 350 ms, the same duration as the parent
     * slide.
     */
    public void startAlphaAnimator(View v, float start, float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", start, end);
        anim.setDuration(350);
        anim.start();
    }


    static class LineChartViewHolder {
        public TextView dateView;
        public TextView numberView;
        public TextView moneyView;
        public RelativeLayout dataLayout;
    }

}
