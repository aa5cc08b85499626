/*
 * Day header for a wallet's history. It formats the group's integer date with the month-day slash
 * pattern and summarises the day's inflow and outflow from a WalletAccountGroupNode.
 */
package com.alvovik.account.node.expand.walletaccount;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.expand.AbstractExpandableAdapterItem;
import com.alvovik.account.R;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;

public class WalletAccountGroupItem extends AbstractExpandableAdapterItem {
    private Context context;
    private TextView dateView;
    private WalletAccountGroupNode groupNode;
    private TextView moneyView;

    public WalletAccountGroupItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViews(View view) {
        dateView = (TextView) view.findViewById(R.id.date);
        moneyView = (TextView) view.findViewById(R.id.money);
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
        groupNode = (WalletAccountGroupNode) model;
        dateView.setText(CalendarUtil.getStringMD(groupNode.date, context.getString(R.string.md_pattern_slash)));
        // Each side is dropped when its formatted text is exactly "0". Formatted values of "50"
        // and "0" give the inflow label with 50, then two spaces and an empty outflow part. When
        // both sides are zero, only the two spaces remain.
        String in = ArithUtil.showMoney(groupNode.in);
        String out = ArithUtil.showMoney(groupNode.out);
        moneyView.setText((in.equals("0") ? "" :
                "流入：" + in) + "  " + (out.equals("0") ? "" : "流出：" + out));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_wallet_account_day;
    }

}
