/*
 * Renders a flat list of bill entries mixed with date headers, using each HomeAccountNode's type
 * field as its view type. Type 2 is a header showing the node's ymd as a formatted date, and any
 * other value is a bill row. setParams stores a display mode along with the list. onBindViewHolder
 * uses that mode to show one of two blocks in the same child layout: a plain block with a divider,
 * or a block with a type icon and its own divider line. Dividers are hidden before each header and
 * after the last row, so separators appear only within a date group.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class PieFloatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<HomeAccountNode> items;

    /**
     * Item count cached by setParams and used only for the divider checks; getItemCount reads the
     * list size directly.
     */
    private int count;
    /**
     * 0 selects the plain row block, and any other value selects the block with a type icon.
     */
    private int type;

    public PieFloatRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setParams(int type, List<HomeAccountNode> items) {
        this.type = type;
        this.items = items;
        this.count = items != null ? items.size() : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Asked only for positions below getItemCount, which is 0 while the list is null.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // view type 2 is a date group header
        if (viewType == 2) {
            View timeView = View.inflate(context, R.layout.item_pie_float_group, null);
            return new GroupViewHolder(timeView);
        } else {
            View childView = View.inflate(context, R.layout.item_pie_float_child, null);
            return new ChildViewHolder(childView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeAccountNode node = items.get(position);
        // Uses the same type check as onCreateViewHolder, so the cast matches the holder created
        // there.
        if (getItemViewType(position) == 2) {
            GroupViewHolder holder = (GroupViewHolder) viewHolder;
            String dataStr = CalendarUtil.formatYmd2String(node.ymd, context.getResources().getString(R.string.ymd_pattern_slash));
            holder.dateText.setText(dataStr);
        } else {
            ChildViewHolder holder = (ChildViewHolder) viewHolder;
            // Both blocks live in one child layout, so each branch shows its own views and hides
            // the other's; a recycled holder may have been drawn in the other mode.
            if (type == 0) {
                holder.pieMark.setVisibility(View.GONE);
                holder.childRela.setVisibility(View.VISIBLE);
                holder.pieLine.setVisibility(View.VISIBLE);
                holder.childLineRela.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                // Rows read "TypeName-tag" when a tag is present, otherwise just the type name;
                // without a type node the name text is not set.
                if (node.bookNode.getTypeNode() != null) {
                    if (!TextUtils.isEmpty(node.bookNode.getTagname()))
                        holder.typeNameTv.setText(node.bookNode.getTypeNode().getTypeName() + "-" + node.bookNode.getTagname());
                    else
                        holder.typeNameTv.setText(node.bookNode.getTypeNode().getTypeName());
                }
                // The note line shows only when a type node exists and the note is non-empty.
                if (node.bookNode.getTypeNode() != null) {
                    holder.pieMark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(node.bookNode.getNote()))
                        holder.pieMark.setText(node.bookNode.getNote());
                    else
                        holder.pieMark.setVisibility(View.GONE);
                } else
                    holder.pieMark.setVisibility(View.GONE);

                holder.moneyTv.setText(ArithUtil.showMoney(node.bookNode.getMoney()));
                // money_type 0 is drawn in the cost color and any other value in the income color.
                holder.moneyTv.setTextColor(context.getResources().getColor(node.bookNode.getMoney_type() == 0 ? R.color.cost_tv : R.color.income_tv));
                // Hides the divider on the last row and on any row followed by a header, and the
                // position < count - 1 guard keeps the next-row lookup inside the list. Example
                // with [header, bill, bill, header, bill]: position 1 keeps its divider, position
                // 2 hides it before the header, and position 4 hides it as the last row.
                if (position == count - 1 || (position < count - 1 && getItemViewType(position + 1) == 2))
                    holder.pieLine.setVisibility(View.GONE);
                else
                    holder.pieLine.setVisibility(View.VISIBLE);
            } else {
                holder.childRela.setVisibility(View.GONE);
                holder.pieLine.setVisibility(View.GONE);
                holder.childLineRela.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                if (node.bookNode.getTypeNode() != null) {
                    if (!TextUtils.isEmpty(node.bookNode.getTagname()))
                        holder.lineTypeNameTv.setText(node.bookNode.getTypeNode().getTypeName() + "-" + node.bookNode.getTagname());
                    else
                        holder.lineTypeNameTv.setText(node.bookNode.getTypeNode().getTypeName());
                    // The small icon is looked up from the type node's money type and icon index,
                    // and is set only when a type node exists.
                    holder.lineTypeIconImg.setImageResource(ImgColorResArray.getResTypeSmallIcon(node.bookNode.getTypeNode().getMoneyType(), node.bookNode.getTypeNode().getTypeIcon()));
                }
                if (node.bookNode.getTypeNode() != null) {
                    holder.markline.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(node.bookNode.getNote()))
                        holder.markline.setText(node.bookNode.getNote());
                    else
                        holder.markline.setVisibility(View.GONE);
                } else
                    holder.markline.setVisibility(View.GONE);
                holder.lineMoneyTv.setText(ArithUtil.showMoney(node.bookNode.getMoney()));
                holder.lineMoneyTv.setTextColor(context.getResources().getColor(node.bookNode.getMoney_type() == 0 ? R.color.cost_tv : R.color.income_tv));
                // Applies the same divider rule as the plain block, here to the icon block's own
                // line.
                if (position == count - 1 || (position < count - 1 && getItemViewType(position + 1) == 2))
                    holder.line.setVisibility(View.GONE);
                else
                    holder.line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the views of both row blocks from one layout, looked up once when the holder is
     * created.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout childRela;
        public TextView typeNameTv;
        public TextView moneyTv;
        public View pieLine;
        public TextView pieMark;

        public TextView markline;
        public View line;
        public RelativeLayout childLineRela;
        public ImageView lineTypeIconImg;
        public TextView lineTypeNameTv;
        public TextView lineMoneyTv;

        public ChildViewHolder(View childView) {
            super(childView);
            childRela = (RelativeLayout) childView.findViewById(R.id.childRela);
            typeNameTv = (TextView) childView.findViewById(R.id.typeNameTv);
            moneyTv = (TextView) childView.findViewById(R.id.moneyTv);
            pieLine = childView.findViewById(R.id.pieLine);
            pieMark = (TextView) childView.findViewById(R.id.mark);
            markline = (TextView) childView.findViewById(R.id.markline);
            childLineRela = (RelativeLayout) childView.findViewById(R.id.childLineRela);
            lineTypeIconImg = (ImageView) childView.findViewById(R.id.lineTypeIconImg);
            lineTypeNameTv = (TextView) childView.findViewById(R.id.lineTypeNameTv);
            lineMoneyTv = (TextView) childView.findViewById(R.id.lineMoneyTv);
            line = childView.findViewById(R.id.line);
        }
    }

    /**
     * Holds only the date text of a header row.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public GroupViewHolder(View childView) {
            super(childView);
            dateText = (TextView) childView.findViewById(R.id.dateText);
        }
    }

}
