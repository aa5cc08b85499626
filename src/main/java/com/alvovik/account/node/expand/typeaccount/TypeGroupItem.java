/*
 * Header row for one date group in the type-grouped list; it formats the group's date into a text
 * view. In display mode 1, unless the display flag is 2, the row is shrunk to zero size through
 * its layout params, so the header takes no space.
 */
package com.alvovik.account.node.expand.typeaccount;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.expand.AbstractExpandableAdapterItem;
import com.alvovik.account.R;
import com.alvovik.account.util.CalendarUtil;

public class TypeGroupItem extends AbstractExpandableAdapterItem {
    private Context context;
    private TextView dateView;
    private TypeGroupNode groupNode;

    private RelativeLayout rootLayout;
    /**
     * Both display values are fixed at construction and apply to every group this item draws.
     */
    private int displayMode;
    private int displayFlag;

    public TypeGroupItem(Context context, int displayMode, int displayFlag) {
        this.context = context;
        this.displayMode = displayMode;
        this.displayFlag = displayFlag;
    }

    @Override
    public void onBindViews(View view) {
        dateView = (TextView) view.findViewById(R.id.group_date);
        rootLayout = view.findViewById(R.id.root);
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
        groupNode = (TypeGroupNode) model;
        // Both the month-day and the year-month-day slash patterns are passed, and CalendarUtil
        // decides which one to apply to the integer date.
        dateView.setText(CalendarUtil.formatYmd2String(groupNode.date,
                context.getResources().getString(R.string.md_pattern_slash),
                context.getString(R.string.ymd_pattern_slash)));

        // The layout params are set only in this branch and never reset elsewhere, so a row that
        // was shrunk stays shrunk.
        if (displayMode == 1 && displayFlag != 2) {
            //隐藏该分组行
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pie_group;
    }
}
