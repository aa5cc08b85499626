/*
 * Supplies a simple list of year strings, with one entry highlighted in the cost colour. setParams
 * swaps in a new list and refreshes the view. setSelectYear only stores the highlight, so the
 * highlight shows up on the next redraw. Rows reuse inflated views through a ViewHolder kept in
 * the view's tag.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.account.R;

import java.util.List;

public class WalletYearAdapter extends BaseAdapter {
    private Context context;
    private int selectedYear;
    private List<String> years;
    public WalletYearAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<String> years){
        this.years = years;
        notifyDataSetChanged();
    }

    public void setSelectYear(int year){
        selectedYear = year;
    }

    @Override
    public int getCount() {
        return years == null?0:years.size();
    }

    @Override
    public Object getItem(int position) {
        return years==null?null:years.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallet_year, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The stored value is compared with the row position, so the highlight follows a list
        // index. For example, setSelectYear(0) marks the first string.
        if(selectedYear == position) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.cost_tv));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color2));
        }

        // getView is only asked for rows while getCount is non-zero, so years is set whenever this
        // line runs.
        holder.textView.setText(years.get(position));
        return convertView;
    }

    /**
     * Holds the row's single TextView, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView textView;
    }
}
