/*
 * Lists wallet accounts, each with a switch that decides whether the account counts toward the
 * total. Each row shows the name and the formatted balance over a background chosen by account
 * type. The switch's checked colour comes from the wallet_account_set_bg array, again by type.
 * Toggling writes the choice into the item, and tapping the row opens WalletAccountDetailActivity
 * for that account.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.WalletAccountDetailActivity;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.SwitchButton;

import java.util.List;

public class WalletIncludeTotalAdapter extends BaseQuickAdapter<WalletAccountNode,BaseViewHolder> {
    private Context context;
    private int[] bgColors;
    public WalletIncludeTotalAdapter(Context context,List<WalletAccountNode> data) {
        super(R.layout.item_wallet_include_total,data);
        this.context = context;
        bgColors = context.getResources().getIntArray(R.array.wallet_account_set_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WalletAccountNode item) {
        helper.setText(R.id.walletNameTv,item.getName());
        helper.setText(R.id.walletMoneyTv,ArithUtil.showMoney(item.getBalance()));
        int type = item.getWalletAccountType();
        helper.setBackgroundRes(R.id.root, ImgColorResArray.getWalletAccountSetIcon(type));
        SwitchButton switchButton = helper.getView(R.id.switch_button);
        int index = 1;
        // Types 1 through the array length index the colour array directly, and anything else
        // falls back to the first colour. For example, with 4 colours, type 6 uses bgColors[0].
        if(type >=1 && type <= bgColors.length) {
            index = type;
        }
        switchButton.setCheckedColor(bgColors[index-1]);
        // An includeTotal of 0 means the account is included and is shown as checked; any other
        // value shows unchecked. The listener maps back the same way, writing 0 for on and 1 for
        // off.
        if(item.getIncludeTotal() == 0) {
            switchButton.setCheckedNotAnimate(true);
        } else {
            switchButton.setCheckedNotAnimate(false);
        }
        // A new listener is attached on every bind, so a recycled switch updates the item it now
        // shows rather than an earlier one.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    item.setIncludeTotal(0);
                } else {
                    item.setIncludeTotal(1);
                }
            }
        });

        // The whole account object is passed under "object" to the detail screen.
        helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WalletAccountDetailActivity.class);
                intent.putExtra("object",item);
                context.startActivity(intent);
            }
        });
    }

}
