/*
 * Pairs a presenter that adds or updates AccountTypeNode categories with a view whose only job is
 * to refresh its type list afterwards.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.db.AccountTypeNode;

public class AddAccountTypeContract {

    //IAddAcountTypeView
    public interface IAddAcountTypeView {
        void refreshAccountType();
    }

    //IAddAccountTypePresenter
    public interface IAddAccountTypePresenter {
        /**
         * Takes the stored node, the update carrying new values, and an isItemCheck flag in one
         * call.
         */
        void updateAccountType(AccountTypeNode node, AccountTypeNode update, boolean isItemCheck);

        void addAccountType(AccountTypeNode node);
    }
}
