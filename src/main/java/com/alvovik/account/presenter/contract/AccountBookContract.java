/*
 * Declares the account book screen's view and presenter. The presenter queries books, selects one
 * and opens the intimate dialog, and the view redraws the whole list with the index to mark as
 * chosen.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.AccountTotalNode;
import com.alvovik.account.node.db.AccountNode;

import java.util.List;

public class AccountBookContract {

    //IAccountBookView
    public interface IAccountBookView {
        void updateAdapter(List<AccountTotalNode> list, int selectIndex);
    }

    //IAccountBookPresenter
    public interface IAccountBookPresenter {
        void queryAccountBooks();

        void selectAccountBook(AccountNode node);

        void showIntimateDialog();
    }
}
