/*
 * Feeds a 12-cell grid of month numbers for a year that addYear and subYear step forward and back,
 * redrawing after each change. One cell is highlighted: the month given at construction, and only
 * while the shown year equals the year given at construction.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.account.R;

public class MonthListAdapter extends BaseAdapter {

    private Context context;

    private int year;
    /**
     * Fixed at construction and compared with year to decide whether the highlight applies to the
     * year being shown.
     */
    private int initYear;
    private int month;
    private int initMonth;

    public MonthListAdapter(Context context, int year, int month) {
        this.context = context;
        this.year=year;
        this.initYear=year;
        this.month=month;
        this.initMonth=month;
    }

    public void addYear(){
        this.year++;
        notifyDataSetChanged();
    }

    public void subYear(){
        this.year--;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // The item is just the position, from 0 for the first month to 11 for the last.
        return position;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MonthListViewHolder();
            convertView = View.inflate(context, R.layout.item_month_selector_tv, null);
            viewHolder.selectorTv = (TextView) convertView.findViewById(R.id.selector_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonthListViewHolder) convertView.getTag();
        }
        // Positions are zero-based, so position 4 shows "5".
        viewHolder.selectorTv.setText((position + 1) + "");

        // Example: built with month 3 and some year Y, the cell at position 2 is highlighted;
        // after one addYear the year is Y+1, the check fails and no cell is highlighted.
        if(initYear==year && (position+1 == month) ){
            viewHolder.selectorTv.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.selectorTv.setBackgroundResource(R.drawable.selector_month);
        }else{
            viewHolder.selectorTv.setTextColor(context.getResources().getColor(R.color.color2));
            // Clearing the background is needed because a recycled cell may still carry the
            // highlight drawable.
            viewHolder.selectorTv.setBackgroundDrawable(null);
        }

        return convertView;
    }

    static class MonthListViewHolder {
        private TextView selectorTv;
    }
}
