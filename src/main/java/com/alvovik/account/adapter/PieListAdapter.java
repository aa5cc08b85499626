/*
 * Backs a list of category rows for a pie breakdown. setParams sums every node's total and writes
 * each node's share into its percent field. getView then draws the icon, name, count, amount,
 * percentage text and a SpringProgressView bar for each node. setStatus tracks a selection: while
 * status is 1 the date column fades out, icons other than the selected index dim to 0.32, and the
 * view given to setParent slides 4dp left; leaving status 1 reverses both. Each setter ends with
 * notifyDataSetChanged, so every visible row is bound again.
 */
package com.alvovik.account.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.SpringProgressView;

import java.util.List;

public class PieListAdapter extends BaseAdapter {

    /**
     * setParams writes percent into these node objects themselves, so the caller's nodes change.
     */
    private List<PieNode> pieNodes;
    private Context context;
    // 1 means a type is selected, anything else means no selection
    private int status = 0;
    /**
     * Starts at -1 so that no row matches before setStatus runs; getView reads it only while
     * status is 1.
     */
    private int selectedIndex = -1;
    private boolean showMoney = true;
    /**
     * The view moved by the x animation in setStatus; it stays null until setParent is called.
     */
    private View parentView;

    public PieListAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<PieNode> pieNodes) {
        this.pieNodes = pieNodes;
        if (this.pieNodes != null) {
            // The sum is kept as a decimal string through ArithUtil.add. For totals 30 and 70 the
            // sum is 100 and the percents are 0.3 and 0.7.
            String total = "0.00";
            for (PieNode node :  pieNodes) {
                total = "" + ArithUtil.add(total, node.total);
            }
            // A second pass is needed because each percent divides by the finished sum.
            for (PieNode node :  pieNodes) {
                node.percent = ArithUtil.divFloat(node.total, total);
            }
        }
        // This also runs for a null list, so the list redraws with getCount returning 0.
        notifyDataSetChanged();
    }

    public void setParent(View parentView) {
        this.parentView = parentView;
    }

    public void setShowMoney(boolean showMoney) {
        this.showMoney = showMoney;
        notifyDataSetChanged();
    }

    /**
     * setParent must be called first so there is a view to move. Status 1 slides it 4dp left only
     * when entering selection. Any other status animates from -4dp back to 0 only when leaving it.
     */
    public void setStatus(int status, int index) {
        if (status == 1) {
            if (this.status != 1) {
                // The slide assumes the parent rests at x = 0; dp2px turns 4dp into pixels for the
                // screen density.
                ObjectAnimator animator = ObjectAnimator.ofFloat(parentView, "x", 0f, -DensityUtils.dp2px(context, 4));
                animator.setDuration(350);
                animator.start();
            }
        } else if (this.status == 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(parentView, "x", -DensityUtils.dp2px(context, 4), 0f);
            animator.setDuration(350);
            animator.start();
        }
        // Stored after the animation checks, which must compare against the old status.
        this.selectedIndex = index;
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pieNodes != null ? pieNodes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return pieNodes != null ? pieNodes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflated rows get a holder with their child views looked up once; recycled rows reuse it
        // from the tag.
        PieListViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_pie_list, null);
            holder = new PieListViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.type_icon);
            holder.typeName = (TextView) view.findViewById(R.id.type_name);
            holder.number = (TextView) view.findViewById(R.id.type_number);
            holder.money = (TextView) view.findViewById(R.id.type_money);
            // The typeface is set only on inflation, and recycled rows keep it.
            FApplication.setTypeface(holder.money);
            holder.scale = (TextView) view.findViewById(R.id.type_scale);
            holder.springView = (SpringProgressView) view.findViewById(R.id.spring_view);
            holder.dateLayout = (LinearLayout) view.findViewById(R.id.dateLinear);
            view.setTag(holder);
        } else {
            holder = (PieListViewHolder) view.getTag();
        }
        PieNode node = pieNodes.get(i);
        holder.icon.setImageResource(ImgColorResArray.getResTypeIcon(node.moneyType, node.typeIcon));
        holder.typeName.setText(node.typeName);
        holder.number.setText(node.number + "笔");
        // A moneyType of 0 uses the primary color; any other value uses the income color.
        if (node.moneyType == 0) {
            holder.money.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.money.setTextColor(context.getResources().getColor(R.color.income_tv));
        }
        if (showMoney) {
            holder.money.setText(ArithUtil.showMoney(node.total));
        } else {
            holder.money.setText("******");
        }
        // Shares under 0.1% would round to 0.0 after ×100 at one decimal, so a fixed label is
        // shown. For example, 0.0004 shows "<0.1%" and 0.123 shows "12.3%".
        if (node.percent < 0.001) {
            holder.scale.setText("<0.1%");
        } else {
            holder.scale.setText(ArithUtil.mul(node.percent, 100.0, 1) + "%");
        }
        holder.springView.setColor(ImgColorResArray.getResColor(context, node.moneyType, node.typeIcon));
        // A bar whose getStatusCount is 0 animates to its value; any other bar is set directly.
        if (holder.springView.getStatusCount() == 0) {
            holder.springView.setCurrentCountAnimator((float) ArithUtil.mulFloat(node.percent, 100.0, 1));
        } else {
            holder.springView.setCurrentCount((float) ArithUtil.mulFloat(node.percent, 100.0, 1));
        }
        // Each refresh binds every row again, so the alpha checks stop the fades from replaying on
        // rows already in the target state.
        if (status == 1) {
            if (holder.dateLayout.getAlpha() != 0) {
                startAlphaAnimator(holder.dateLayout, 1f, 0f);
            }
            if (selectedIndex == i) {
                holder.icon.setAlpha(1f);
            } else {
                if (holder.icon.getAlpha() != 0.32f) {
                    // The fade always starts from 1, whatever alpha the icon currently has.
                    startAlphaAnimator(holder.icon, 1f, 0.32f);
                }
            }
        } else {
            if (holder.dateLayout.getAlpha() == 0) {
                startAlphaAnimator(holder.dateLayout, 0f, 1f);
            }
            // When leaving selection, icons snap back to full opacity instead of fading.
            if (holder.icon.getAlpha() != 1) {
                holder.icon.setAlpha(1f);
            }
        }
        return view;
    }

    /**
     * Uses the same 350 ms duration as the slide in setStatus.
     */
    public void startAlphaAnimator(View view, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setDuration(350);
        animator.start();
    }

    /**
     * Holds the child views of one row so getView skips findViewById on reuse.
     */
    static class PieListViewHolder {
        public ImageView icon;
        public TextView typeName;
        public TextView number;
        public TextView money;
        public TextView scale;
        public SpringProgressView springView;
        public LinearLayout dateLayout;
    }
}
