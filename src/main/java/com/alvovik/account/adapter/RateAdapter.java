/*
 * Shows rate rows, each with a value derived from an entered amount. setParams and
 * updateBasicMoney normalise the amount and basis strings and cache rate as amount divided by
 * basis. convert multiplies that rate by each item's price at two decimals. setParams also records
 * the row count so that the last row hides its divider.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.ExchangeRateNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.ArithUtil;

import java.util.List;

public class RateAdapter extends BaseQuickAdapter<ExchangeRateNode.ListsBean, BaseViewHolder> {

    /**
     * rate stays null until one of the setters runs, so until then convert leaves every money
     * field blank.
     */
    private String amount = "100";
    /**
     * Set only by setParams; the divider check in convert relies on it matching the data size.
     */
    private int itemCount = 0;
    private String basis;
    private String rate;
    private Activity activity;

    public RateAdapter(Activity activity, List<ExchangeRateNode.ListsBean> data) {
        super(R.layout.item_rate, data);
        this.activity = activity;
    }

    public void setParams(List<ExchangeRateNode.ListsBean> accountTypes, String amount, String basis) {
        itemCount = accountTypes.size();
        this.amount = amount;
        this.basis = basis;
        // An empty amount becomes 0 and an empty basis becomes 1, so the division always has a
        // divisor; both empty give a rate of 0.
        if (TextUtils.isEmpty(this.amount)) {
            this.amount = "0";
        }
        if (TextUtils.isEmpty(this.basis)) {
            this.basis = "1";
        }
        // If parsing fails, rate keeps its previous value, which is null on the first call.
        try {
            this.rate = ArithUtil.div(this.amount, this.basis) + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setNewData(accountTypes);
    }

    /**
     * Uses the same normalisation as setParams but keeps the current rows and row count, and only
     * rebinds them.
     */
    public void updateBasicMoney(String amount, String basis) {
        this.amount = amount;
        this.basis = basis;
        if (TextUtils.isEmpty(this.amount)) {
            this.amount = "0";
        }
        if (TextUtils.isEmpty(this.basis)) {
            this.basis = "1";
        }
        try {
            this.rate = ArithUtil.div(this.amount, this.basis) + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRateNode.ListsBean item) {
        ImageLoadUtil.load(activity, item.getIcon_url(), (ImageView) helper.getView(R.id.rate_icon));
        helper.setText(R.id.rate_name, item.getTitle());
        helper.setText(R.id.rate_symbol, item.getName());
        // A row shows no money text when the rate or its price is empty.
        if (!TextUtils.isEmpty(rate) && !TextUtils.isEmpty(item.getPrice())) {
            // For example, amount 100 and basis 2 give a rate of 50, and a price of 0.5 then shows
            // 50 × 0.5 = 25 at two decimals.
            helper.setText(R.id.rate_money, ArithUtil.mul(rate, item.getPrice(), 2) + "");
        } else {
            helper.setText(R.id.rate_money, "");
        }
        // Only the row at position itemCount - 1 hides its line; every other row shows it again,
        // since rows are recycled.
        if (helper.getLayoutPosition() == itemCount - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }
}
