/*
 * Supplies views for a grid of MineGridNode entries, inflating each cell from the item layout once
 * and reusing it through a view holder stored as the view's tag. setParams swaps the backing list
 * and triggers a redraw. getView then fills in the title, an optional hint, an icon taken from a
 * local resource or loaded from a URL, and an optional badge.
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

public class MineGridAdapter extends BaseAdapter {

    /**
     * May be null until setParams is called; getCount then reports 0, so getView is never asked
     * for a position.
     */
    private List<MineGridNode> nodes;

    private Context context;

    public MineGridAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<MineGridNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Like getCount, a null list yields no item instead of throwing.
        return nodes == null ? null : nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineGridViewHolder viewHolder;

        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its child views are looked up once and cached in the holder tag.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_mine_grid_mine,
                    null);
            viewHolder = new MineGridViewHolder();
            viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title);
            viewHolder.hintTv = (TextView) convertView.findViewById(R.id.hint);
            viewHolder.newImg = (ImageView) convertView.findViewById(R.id.newImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MineGridViewHolder) convertView.getTag();
        }
        MineGridNode mNode = nodes.get(position);
        // Title, hint and icon are bound only for non-empty nodes, while the badge below is set
        // for every node.
        if (!mNode.isEmpty()) {
            viewHolder.titleTv.setText(mNode.getTitle());

            // A null or empty subtitle collapses the hint with GONE, so a recycled cell does not
            // keep showing an older hint.
            if (!TextUtils.isEmpty(mNode.getSubtitle())){
                viewHolder.hintTv.setVisibility(View.VISIBLE);
                viewHolder.hintTv.setText(mNode.getSubtitle());
            }else {
                viewHolder.hintTv.setVisibility(View.GONE);
            }
            if (mNode.isLocal()) {
                viewHolder.iconImg.setImageResource(mNode.getResIcon());
            } else {
                ImageLoadUtil.load(context, mNode.getUrlIcon(), viewHolder.iconImg);
            }
        }
        // A node that is both new and hot shows the new badge, because isNew is checked first.
        if (mNode.isNew() || mNode.isHot()){
            viewHolder.newImg.setVisibility(View.VISIBLE);
            if (mNode.isNew()){
                viewHolder.newImg.setImageResource(R.drawable.new_img);
            }else {
                viewHolder.newImg.setImageResource(R.drawable.mine_hot);
            }
        }else {
            viewHolder.newImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class MineGridViewHolder {
        public ImageView iconImg;
        public TextView titleTv;
        public TextView hintTv;
        public ImageView newImg;
    }
}
