/*
 * Pairs a view that shows an intimate group id with a presenter that looks the id up for an
 * AccountNode and reacts once a sync has finished.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.db.AccountNode;

public class AccountIntimateContract {

    //IAccountIntimateView
    public interface IAccountIntimateView {
        void updateIntimateGroupId(String groupId);
    }

    //IAccountIntimatePresenter
    public interface IAccountIntimatePresenter {
        void syncSuccess();

        void getIntimateGroupId(AccountNode accountNode);
    }
}
