/*
 * Binds one phone recharge record per row. Each row shows a description built from the card value
 * and phone number, the formatted creation time, the paid amount with a sign, and a status label
 * chosen from the record's status code.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ChargeListNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;

import java.util.List;

public class PhoneChargeHistoryAdapter extends BaseQuickAdapter<ChargeListNode.ListBean, BaseViewHolder> {
    private Context context;

    public PhoneChargeHistoryAdapter(Context context, List<ChargeListNode.ListBean> data) {
        super(R.layout.item_phone_charge_history, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeListNode.ListBean item) {
        String cardWorth = item.getCard_worth();
        // A null or empty card value is replaced with "0" before ArithUtil.showMoney formats it.
        if (TextUtils.isEmpty(cardWorth)) {
            cardWorth = "0";
        }
        // The row reads as the recharge label, the formatted card value, the currency unit, a dash
        // and the phone number.
        helper.setText(R.id.chargeDataTv, context.getResources().getString(R.string.recharge) + ArithUtil.showMoney(cardWorth) +
                context.getResources().getString(R.string.yuan) + "-" + item.getPhone());
        // Two pattern strings from resources are handed to CalendarUtil.format2String together
        // with the raw creation time.
        helper.setText(R.id.chargeDateTv, CalendarUtil.format2String(item.getCreated_time(), context.getResources().getString(R.string.md_pattern_hs), context.getResources().getString(R.string.point_pattern_hs)));
        String amount = item.getAmount();
        // The stored amount goes through ArithUtil.div with divisor "100" and scale 2 before being
        // formatted for display.
        String amountDiv = ArithUtil.div(amount, "100", 2);
        amountDiv = ArithUtil.showMoney(amountDiv);
        // Status 0 shows the amount without a minus sign, and every other status prefixes "-".
        helper.setText(R.id.chargeMoneyTv, (item.getStatus() == 0 ? "" : "-") + amountDiv);
        String statusStr = "";
        // Codes 1 and 2 share the in-delivery label, and a code outside 0 to 4 leaves the label
        // empty.
        switch (item.getStatus()) {
            case 0:
                statusStr = context.getString(R.string.recharge_not_pay);
                break;
            case 1:
            case 2:
                statusStr = context.getString(R.string.recharge_delivery_ing);
                break;
            case 3:
                statusStr = context.getString(R.string.recharge_success);
                break;
            case 4:
                statusStr = context.getString(R.string.recharge_failed_pay);
                break;
        }

        helper.setText(R.id.chargeStatusTv, statusStr);
    }
}
