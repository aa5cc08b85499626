/*
 * Declares the view and presenter interfaces for a wallet account's repayment detail list.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.db.WalletAccountNode;

import java.util.List;

/**
 * 描述: 消费的详情界面
 */
public class RepayDateDetailContract {
    /**
     * The view gets either the HomeAccountNode list with an account string or a separate
     * empty-state call.
     */
    public interface IRepayDateDetailView {

        // 更新列表的数据
        void updateData(List<HomeAccountNode> walletData, String account);

        // 设置空数据
        void updateEmptyData();
    }

    /**
     * The query takes a WalletAccountNode, an int named document and a year.
     */
    public interface IRepayDateDetailPresenter {

        // 查询还款账单
        void queryBookNodes(WalletAccountNode walletAccountNode, int document, int year);

        /**
         * Takes a position in the list the view last received.
         */
        void onItemClick(int position);
    }
}
