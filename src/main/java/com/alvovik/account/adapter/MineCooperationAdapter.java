/*
 * Feeds a two-column grid of entries. Each entry has an icon from a local resource or a URL, a
 * title, a subtitle, and an optional new or hot badge. Besides binding content, getView decides
 * for each cell which of its right and bottom divider lines to show, based on the cell's position
 * and the size of the list. setParams replaces the list and triggers a redraw.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.MineGridNode;

import java.util.List;

public class MineCooperationAdapter extends BaseAdapter {

    private Context context;
    private List<MineGridNode> nodes;

    public MineCooperationAdapter(Context context){
        this.context = context;
    }

    public void setParams(List<MineGridNode> mList){
        this.nodes = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes == null ? null: nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MineCooperationViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_cooperation_grid, null);
            holder = new MineCooperationViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.hintView = (TextView) convertView.findViewById(R.id.hint);
            holder.newBadgeView = (ImageView) convertView.findViewById(R.id.newImg);
            holder.rightDivider = convertView.findViewById(R.id.vright);
            holder.downDivider = convertView.findViewById(R.id.vdown);

            convertView.setTag(holder);
        } else {
            holder = (MineCooperationViewHolder) convertView.getTag();
        }

        MineGridNode node = nodes.get(position);
        // Entries flagged as empty are not given a title, subtitle or icon.
        if (!node.isEmpty()) {
            holder.titleView.setText(node.getTitle());
            holder.hintView.setText(node.getSubtitle());
            TextUtils.isEmpty(node.getSubtitle());
            if (node.isLocal()) {
                holder.iconView.setImageResource(node.getResIcon());
            } else {
                ImageLoadUtil.load(context,node.getUrlIcon(),holder.iconView);
            }
        }

        // When both flags are set, the new badge is shown instead of the hot badge.
        if (node.isNew() || node.isHot()) {
            holder.newBadgeView.setVisibility(View.VISIBLE);
            if(node.isNew()){
                holder.newBadgeView.setImageResource(R.drawable.new_img);
            }else {
                holder.newBadgeView.setImageResource(R.drawable.mine_hot);
            }
        } else {
            holder.newBadgeView.setVisibility(View.GONE);
        }

        // Both dividers are reset to visible first, so every recycled cell starts from the same
        // state before the rules below apply.
        holder.rightDivider.setVisibility(View.VISIBLE);
        holder.downDivider.setVisibility(View.VISIBLE);
        // For an odd count, a single cell shows no dividers. Otherwise the last cell, alone in its
        // row, keeps its right divider and drops the bottom one; for example, with 5 cells,
        // position 4 shows the right divider and hides the bottom one.
        if (nodes.size() % 2 == 1) {
            if (nodes.size() == 1) {
                holder.rightDivider.setVisibility(View.GONE);
                holder.downDivider.setVisibility(View.GONE);
            } else {
                if (position == nodes.size() - 1) {
                    holder.rightDivider.setVisibility(View.VISIBLE);
                    holder.downDivider.setVisibility(View.GONE);
                }
            }
        } else {
            // For an even count, the last two cells form the bottom row, for example positions 2
            // and 3 of 4. INVISIBLE hides the line but keeps its space.
            if (position == nodes.size() - 1 || position == nodes.size() - 2) {//标记最后两个
                holder.downDivider.setVisibility(View.INVISIBLE);
            }
        }
        // Odd positions are the right column, whose right divider is hidden.
        if (position % 2 == 1) {
            // INVISIBLE keeps the divider's space here, unlike the GONE used for the single-cell
            // case.
            holder.rightDivider.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class MineCooperationViewHolder{
        public ImageView iconView;
        public TextView titleView;
        public TextView hintView;
        public ImageView newBadgeView;
        public View rightDivider;
        public View downDivider;
    }
}
