/*
 * Renders the header of a query-result month group and lets a tap on it expand or collapse the
 * group. onBindViews caches the views and installs the click handler. onUpdateViews fills the
 * month, year and the two totals from a ResultGroupNode, and onExpansionToggled keeps the arrow in
 * step with the group's state.
 */
package com.alvovik.account.node.expand.queryresult;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.expand.AbstractExpandableAdapterItem;
import com.alvovik.account.R;
import com.alvovik.account.util.ArithUtil;

public class ResultGroupNodeItem extends AbstractExpandableAdapterItem {

    private Context context;

    private TextView monthView;
    private TextView yearView;
    private TextView incomeView;
    private TextView costView;

    private ImageView indicatorView;
    private ResultGroupNode groupNode;

    public ResultGroupNodeItem(Context context){
        this.context = context;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_result_group;
    }

    @Override
    public void onBindViews(View root) {
        // A tap anywhere on the header toggles the group through doExpandOrUnexpand.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
            }
        });
        monthView = root.findViewById(R.id.group_month);
        yearView = root.findViewById(R.id.group_year);

        incomeView = root.findViewById(R.id.result_group_income);
        costView = root.findViewById(R.id.result_group_cost);

        indicatorView = root.findViewById(R.id.result_group_indicator);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Expanded groups show arrow_down_group and collapsed groups show arrow_up_group.
        if (expanded) {
            indicatorView.setImageResource(R.drawable.arrow_down_group);
        } else {
            indicatorView.setImageResource(R.drawable.arrow_up_group);
        }
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        onSetViews();

        // Setting the arrow from the current state on every bind stops a reused header from
        // showing another group's arrow.
        onExpansionToggled(getExpandableListItem().isExpanded());

        groupNode = (ResultGroupNode) model;

        // Months below 10 get a leading zero, so 3 shows "03" while 12 shows "12".
        monthView.setText(groupNode.month < 10 ?  ("0" + groupNode.month) : (groupNode.month +""));
        yearView.setText(groupNode.year+"");

        // Each total is its label string followed directly by showMoney of the stored string, with
        // no separator added.
        incomeView.setText(context.getString(R.string.result_group_income) + ArithUtil.showMoney(groupNode.in));
        costView.setText(context.getString(R.string.result_group_cost) + ArithUtil.showMoney(groupNode.out));
    }
}
