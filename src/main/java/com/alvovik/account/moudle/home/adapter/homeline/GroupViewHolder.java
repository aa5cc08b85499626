/*
 * Caches the views of a date group header row, holding year, day, month and weekday labels, a
 * separator and the cost and income totals, so binding code can set them without repeated lookups.
 * All lookups happen once, in the constructor, against the given row view.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;

public class GroupViewHolder extends BaseViewHolder {

    protected RelativeLayout yearRoot;
    protected TextView yearText;//年是日期
    protected TextView dayText;//天日期
    protected TextView monthText;//月日期
    protected TextView weekText;//星期
    protected View lineView;
    protected TextView costValue;
    protected TextView incomeValue;


    public GroupViewHolder(View view) {
        super(view);

        yearRoot = view.findViewById(R.id.year_root);
        yearText = view.findViewById(R.id.year);
        dayText = view.findViewById(R.id.home_group_day);
        monthText = view.findViewById(R.id.home_group_month);
        weekText = view.findViewById(R.id.home_group_week);
        lineView = view.findViewById(R.id.lineView);
        costValue = view.findViewById(R.id.cost_value);
        incomeValue = view.findViewById(R.id.income_value);
    }
}
