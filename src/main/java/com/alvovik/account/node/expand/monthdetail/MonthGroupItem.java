/*
 * Renders the header row of a month-detail group: the group's date and a labelled total for its
 * money type, read from a MonthGroupNode. Views are found once in onBindViews and filled on each
 * onUpdateViews.
 */
package com.alvovik.account.node.expand.monthdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.expand.AbstractExpandableAdapterItem;
import com.alvovik.account.R;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;

public class MonthGroupItem extends AbstractExpandableAdapterItem {

    private Context context;
    private TextView dateView;
    private TextView moneyView;
    private MonthGroupNode groupNode;

    public MonthGroupItem(Context context){
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_month_group;
    }

    @Override
    public void onBindViews(View root) {
        dateView = root.findViewById(R.id.date);
        moneyView = root.findViewById(R.id.money);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        onSetViews();

        groupNode = (MonthGroupNode) model;

        // The date int is formatted with the md_pattern_slash string resource as the pattern.
        dateView.setText(CalendarUtil.formatYmd2String(groupNode.date, context.getString(R.string.md_pattern_slash)));
        // Money type 0 is labelled with type_cost and any other value with type_income, followed
        // by ": " and the formatted total. For example, if showMoney returns "120.00", the text
        // reads "<cost label>: 120.00".
        moneyView.setText(new StringBuilder().append(groupNode.money_type == 0
                ? context.getString(R.string.type_cost) : context.getString(R.string.type_income)).append(": ").append(ArithUtil.showMoney(groupNode.total)).toString());
    }
}
