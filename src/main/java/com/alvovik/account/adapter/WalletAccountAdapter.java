/*
 * Binds wallet accounts to draggable list rows. A row whose UUID is the literal "add" shows an
 * add-account placeholder instead of account details. Every other row shows an icon, the name, a
 * type caption and the formatted balance. The icon is loaded from the bank icon URL when one is
 * set, and otherwise comes from the built-in icon for the account type. Credit accounts (type 3)
 * replace the caption with a repayment hint.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class WalletAccountAdapter extends BaseItemDraggableAdapter<WalletAccountNode, BaseViewHolder> {
    private Context context;
    public WalletAccountAdapter(Context context,List<WalletAccountNode> data) {
        super(R.layout.item_wallet_account,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, WalletAccountNode item) {
        // Placeholder rows skip all other binding, so their hidden content views keep whatever the
        // recycled holder last showed.
        if("add".equals(item.getWalletAccountUUID())){
            holder.setVisible(R.id.content,false);
            holder.setVisible(R.id.emptyAddWalletRela,true);
        }else{
            holder.setVisible(R.id.content,true);
            holder.setVisible(R.id.emptyAddWalletRela,false);
            TextView balanceTv = holder.getView(R.id.account_balance);
            FApplication.setTypeface(balanceTv);
            int type = item.getWalletAccountType();
            if(TextUtils.isEmpty(item.getBankIcon())) {
                holder.setImageResource(R.id.account_icon, ImgColorResArray.getWalletAccountSelectIcon(type));
            } else {
                ImageView iconView = holder.getView(R.id.account_icon);
                ImageLoadUtil.load(context,item.getBankIcon(),iconView);
            }
            holder.setText(R.id.account_name,item.getName());

            // The default caption is the type's display name followed by the word for balance.
            // Type 3 overwrites it below.
            holder.setText(R.id.account_type,BillTypeUtil.getWalletAccountName(context,item.getWalletAccountType()) + "余额");
            if(item.getWalletAccountType() == 3){
                int repaymentDate = item.getRepaymentDate() ;
                if (repaymentDate == 0) {
                    repaymentDate = 1;
                }
                // This builds a yyyymmdd integer from the current year, the current month and the
                // pay day. For example, month 3 with pay day 5 gives a value ending in 0305. An
                // unset pay day of 0 has already been turned into day 1.
                int current = CalendarUtil.getYear()*10000+CalendarUtil.getMonth()*100+repaymentDate;
                // Once today is past the pay day, the date is passed through getDiffMonth with
                // offset 1, so the hint refers to the following month. On the pay day itself the
                // date is kept.
                if(repaymentDate<CalendarUtil.getDay()){
                    current = CalendarUtil.getDiffMonth(current,1);
                }
                // The absolute day distance picks the text. A distance of 0 gives the due-today
                // hint plus the month/day. Any other distance fills credit_date_hint with the date
                // and the day count.
                int diff = Math.abs(CalendarUtil.getDiffDayForYmd(current));
                if (diff == 0) {
                    holder.setText(R.id.account_type,context.getResources().getString(R.string.credit_date_hint2) + CalendarUtil.format2String(current,context.getResources().getString(R.string.md_pattern_slash)));
                } else {
                    holder.setText(R.id.account_type,context.getResources().getString(R.string.credit_date_hint,CalendarUtil.format2String(current, context.getResources().getString(R.string.md_pattern_slash),context.getResources().getString(R.string.ymd_pattern_slash)),diff+""));
                }
            }
            holder.setText(R.id.account_balance,ArithUtil.showMoney(item.getBalance()));
        }
    }
}
