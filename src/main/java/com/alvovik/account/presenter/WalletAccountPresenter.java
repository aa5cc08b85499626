/*
 * Lists the wallet accounts of one type with their balances and a combined asset total. It also
 * supplies a footer that opens WalletAccountSelectActivity, and saves the user's reordering as
 * sortIndex. Accounts with includeTotal 1 are removed from the list entirely, not just left out of
 * the total.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.WalletAccountSelectActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.contract.WalletAccountContract;
import com.alvovik.account.util.ArithUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletAccountPresenter implements WalletAccountContract.IWalletAccountPresenter {
    private Context context;
    private WalletAccountContract.IWalletAccountView view;
    private WalletAccountStorage walletAccountStorage;
    private AccountBookStorage accountBookStorage;

    public WalletAccountPresenter(Context context, WalletAccountContract.IWalletAccountView view) {
        this.context = context;
        this.view = view;
        this.walletAccountStorage = new WalletAccountStorage(context);
        this.accountBookStorage = new AccountBookStorage(context);
    }

    @Override
    public void queryRoleAccount(int type) {
        String assetsAmount = "0";
        //查询该类型的钱包账户
        List<WalletAccountNode> walletAccountNodes = walletAccountStorage.queryWalletAccount(type);
        if (walletAccountNodes != null && walletAccountNodes.size() > 0) {
            List<WalletAccountNode> onTotalNodes = new ArrayList<>();
            for (WalletAccountNode node : walletAccountNodes) {
                // Accounts with includeTotal 1 are collected and removed after the loop, because
                // removing them during iteration would throw ConcurrentModificationException; they
                // get no balance.
                if (node.getIncludeTotal() == 1) {
                    onTotalNodes.add(node);
                } else {
                    //资产计算
                    String totalOutAmount = accountBookStorage.getSumMoneyWalletAccount(0, node.getWalletAccountUUID()); //支出
                    String totalInAmount = accountBookStorage.getSumMoneyWalletAccount(1, node.getWalletAccountUUID());// 收入
                    //转账和还款的情况
                    String fromAmount = accountBookStorage.getSumMoneyWalletAccount("fromWalletAccountUUID", node.getWalletAccountUUID());   //金额减
                    String toAmount = accountBookStorage.getSumMoneyWalletAccount("toWalletAccountUUID", node.getWalletAccountUUID());       //金额加

                    // Same formula as the detail screen: income minus expense, plus transfers in,
                    // minus transfers out, each step rounded to 2 places.
                    String balance = "" + ArithUtil.sub(totalInAmount, totalOutAmount, 2);    //收入减去支出
                    balance = "" + ArithUtil.add(balance, toAmount, 2);          //加上转账、还款金额
                    balance = "" + ArithUtil.sub(balance, fromAmount, 2);    //减去转账、还款金额
                    node.setBalance(balance);
                    assetsAmount = "" + ArithUtil.add(assetsAmount, balance, 2);
                }
            }
            walletAccountNodes.removeAll(onTotalNodes);
        }
        // A null or empty query still reaches the view, with a total of 0 passed through
        // showMoney.
        view.updateAdapter(walletAccountNodes, ArithUtil.showMoney(assetsAmount));
    }

    @Override
    public View getFooterView() {
        View footerView = View.inflate(context, R.layout.footerview_add_wallet, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, WalletAccountSelectActivity.class));
            }
        });
        return footerView;
    }

    @Override
    public void sortSuccess(List<WalletAccountNode> nodes) {
        if (nodes == null) {
            return;
        }
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            WalletAccountNode node = nodes.get(i);
            if (node.getSortIndex() != i) {
                node.setSortIndex(i);
                walletAccountStorage.update(node);
            }
        }
    }
}
