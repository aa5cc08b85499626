/*
 * Fills a grid of selectable icons for one icon type: each TypeIconNode's position is mapped to a
 * drawable through ImgColorResArray using the iconType fixed at construction, and a marker shows
 * on selected nodes. setParams swaps the list and refreshes, and views are recycled through a
 * holder kept in the view tag.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.node.TypeIconNode;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class TypeIconAdapter extends BaseAdapter {
    private Context context;

    private int iconType;
    private List<TypeIconNode> icons;

    public TypeIconAdapter(Context context, int iconType) {
        this.context = context;
        // The icon family passed to getResTypeIcon for every cell; it can't change after
        // construction.
        this.iconType = iconType;
    }

    public void setParams(List<TypeIconNode> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Object getItem(int i) {
        return icons == null ? null : icons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = View.inflate(context, R.layout.view_type_icon, null);

            viewHolder.icon = view.findViewById(R.id.type_icon);
            viewHolder.select = view.findViewById(R.id.type_select);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        TypeIconNode node = icons.get(i);

        viewHolder.icon.setImageResource(ImgColorResArray.getResTypeIcon(iconType, node.getPosition()));

        if (node.isSelect()) {
            viewHolder.select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's layout space, so selected and
            // unselected cells keep the same layout.
            viewHolder.select.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    static class ItemViewHolder {
        public ImageView icon;
        public ImageView select;
    }
}
