/*
 * Backs one page of the type-picker grid: each cell shows an AccountTypeNode's name and icon,
 * coloured by whether its SelectTypeNode is selected. The cell list comes from setParams and the
 * page index from setPager, so a click can be reported as (pager, position) to the
 * OptionTypeAdapterListener, which TypePagerAdapter implements to rebuild its pages. Views are
 * recycled through an ItemViewHolder stored as the view tag.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class TypeBaseAdapter extends BaseAdapter {
    private CommonListener.OptionTypeAdapterListener optionTypeAdapterListener;

    private Activity activity;
    private List<SelectTypeNode> nodes;
    private CommonListener.OptionTypeListener optionTypeListener;

    /**
     * Index of the page this adapter fills; it stays 0 until setPager is called and is passed back
     * on every click.
     */
    private int pager;

    public TypeBaseAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

    /**
     * Stores the caller's list reference itself, so isSelect flags the caller changes on that list
     * show on the next refresh.
     */
    public void setParams(List<SelectTypeNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    public void setOptionTypeListener(CommonListener.OptionTypeListener optionTypeListener) {
        this.optionTypeListener = optionTypeListener;
    }

    public void setOptionTypeAdapterListener(CommonListener.OptionTypeAdapterListener optionTypeAdapterListener) {
        this.optionTypeAdapterListener = optionTypeAdapterListener;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int i) {
        return nodes == null ? null : nodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            view = View.inflate(activity, R.layout.item_add_bill_grid, null);

            viewHolder.typeText = view.findViewById(R.id.type_text);
            viewHolder.typeIcon = view.findViewById(R.id.type_icon);
            viewHolder.root = view.findViewById(R.id.root);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        final SelectTypeNode node = nodes.get(position);
        final AccountTypeNode accountType = node.typeNode;

        //类别字体
        viewHolder.typeText.setText(accountType.getTypeName());
        viewHolder.typeText.setTextColor(activity.getResources().getColor(R.color.color2));

        //类别图片
        viewHolder.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(accountType.getMoneyType(), accountType.getTypeIcon()));

        //选中效果
        if (node.isSelect) {
            viewHolder.typeText.setTextColor(activity.getResources().getColor(R.color.color2));
            // The click animation replays on the icon each time a selected cell is bound, such as
            // after any data change.
            AnimatorUtil.clickTypeItemAnimator(viewHolder.typeIcon, null);
        } else {
            viewHolder.typeText.setTextColor(activity.getResources().getColor(R.color.color4));
        }

        //事件
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cells whose type icon is -1, which TypeDragAdapter draws as the add entry, never
                // reach the listener.
                if (optionTypeAdapterListener != null && accountType.getTypeIcon() != -1) {
                    optionTypeAdapterListener.onTypeClickListener(pager, position);
                }
            }
        });
        return view;
    }

    static class ItemViewHolder {
        private TextView typeText;
        private ImageView typeIcon;
        private LinearLayout root;
    }
}
