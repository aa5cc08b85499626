/*
 * Declares the view and presenter interfaces for the credit account detail screen. The presenter
 * queries bills for a check day and account, works out repayment dates and balance, and opens a
 * date dialog using the arrow views it is given. The view gets list entities with credit accounts,
 * income and cost totals as strings, and date settings as three ints.
 */
package com.alvovik.account.presenter.contract;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alvovik.account.node.db.WalletAccountNode;

import java.util.List;

/**
 * 描述: 信用账户
 */
public class WalletAccountDetailContract {

    /**
     * Dates reach the view as ints and as preformatted strings.
     */
    public interface IWalletAccountDetailView {

        // 日期选择
        void updateDate(int checkDay);

        // 更新数据
        void updateAdapter(List<MultiItemEntity> result, List<WalletAccountNode> creditAccountNodes, WalletAccountNode walletAccount);

        // 更新这个月的总差
        void updateTotal(String incomeTotal, String costTotal);

        // 更新设置
        void setRepayData(int walletDate, int billDate, int debtDate);

        // 显示还款的数据
        void showRepayData(String tvBillDate,String tvRepayDate);

        // 更新余额
        void updateBalance();
    }

    /**
     * Every query takes a WalletAccountNode, while the dialog takes an int and two arrow views.
     */
    public interface IWalletAccountDetailPresenter {
        // 查询账单详情，并显示数据
        void queryWalletAccountBill(int checkDay, WalletAccountNode accountNode);

        // 查询还款日期
        void queryBillRepayDate(WalletAccountNode accountNode);

        // 设置日期选择的弹出框
        void showDateDialog(int walletAccount, View repayBillArrow, ImageView repayDateArrow);

        // 查询下余额
        void queryNodeBalance(WalletAccountNode node);
    }
}
