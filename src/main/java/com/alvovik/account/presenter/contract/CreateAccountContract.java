/*
 * Wallet account create and edit screen. The presenter watches the name RectangleView, opens a
 * date dialog for a tag and day, and creates, updates or deletes a WalletAccountNode. The view
 * receives the bill day and the repayment day, each with its label.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.view.RectangleView;

public class CreateAccountContract {

    //ICreateAccountView
    public interface ICreateAccountView {
        void setBillDate(int date, String label);
        void setRepaymentDate(int date, String label);
    }


    //ICreateAccountPresenter
    public interface ICreateAccountPresenter {
        void addListenerForNameRect(RectangleView nameView);
        void updateWalletNode(WalletAccountNode selectNode, WalletAccountNode walletNode);
        void showDateDialog(int tag, int date);
        void createWalletNode(WalletAccountNode walletNode);

        void deleteWalletNode(WalletAccountNode walletAccountNode);
    }
}
