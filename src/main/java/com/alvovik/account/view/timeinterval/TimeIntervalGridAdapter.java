/*
 * Renders one pager page's nodes as grid cells. setParams swaps in the mode and node list and
 * notifies the grid. getView shows each node either as a week cell, with the week number above the
 * date-range text, or as a single label for months and years. Selected nodes are drawn in the
 * primary colour.
 */
package com.alvovik.account.view.timeinterval;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.account.R;

import java.util.List;

public class TimeIntervalGridAdapter extends BaseAdapter {
    private Context context;
    private int mode;
    private List<TimeIntervalNode> nodes;

    public TimeIntervalGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The notify call redraws a grid that was attached to this adapter before its data arrived, as
     * TimeIntervalAdapter does.
     */
    public void setParams(int mode, List<TimeIntervalNode> lists) {
        this.mode = mode;
        this.nodes = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of a failure.
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes == null ? null : nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder kept in the view tag, so the two TextViews are
        // looked up once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_month_selector_tv, null);
            holder.weekText = convertView.findViewById(R.id.selector_tv);
            holder.contentText = convertView.findViewById(R.id.selector_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This relies on nodes being non-null, which holds because getCount returns 0 otherwise.
        TimeIntervalNode node = nodes.get(position);
        if (mode == TimeIntervalView.Week) {
            holder.contentText.setVisibility(View.VISIBLE);
            // node.week is the WEEK_OF_YEAR value filled in by TimeIntervalAdapter, passed as the
            // format argument of pie_account_week.
            holder.weekText.setText(context.getResources().getString(R.string.pie_account_week, node.week));
            holder.contentText.setText(node.content);

            // Both branches set colours explicitly because a recycled row may still carry the
            // colour of a previously selected node.
            if (node.isSelect) {
                holder.weekText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.weekText.setTextColor(context.getResources().getColor(R.color.color2));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color5_tv));
            }
        } else {
            holder.weekText.setText(node.content);
            if (node.isSelect) {
                holder.weekText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.weekText.setTextColor(context.getResources().getColor(R.color.color2));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView weekText;
        private TextView contentText;
    }
}
