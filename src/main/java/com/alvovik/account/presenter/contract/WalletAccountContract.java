/*
 * Declares the view and presenter interfaces for the wallet account list.
 */
package com.alvovik.account.presenter.contract;

import android.view.View;

import com.alvovik.account.node.db.WalletAccountNode;

import java.util.List;

/**
 * 描述: 钱包账户的契约类
 */
public class WalletAccountContract {
    /**
     * Gets all wallets along with the cost total as a string.
     */
    public interface IWalletAccountView {
        /**
         * The total is preformatted text.
         */
        void updateAdapter(List<WalletAccountNode> allWallet, String costTotal);
    }

    /**
     * The presenter also supplies a View.
     */
    public interface IWalletAccountPresenter {
        /**
         * Takes a date type.
         */
        void queryRoleAccount(int dateType);

        /**
         * Takes the list after it has been reordered.
         */
        void sortSuccess(List<WalletAccountNode> mNodes);

        /**
         * Returns a footer View built by the presenter.
         */
        View getFooterView();
    }
}
