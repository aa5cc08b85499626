/*
 * Defines the wish-list entry screen for WantPurchaseNode. The presenter watches the name field
 * alongside the OK button, loads types and offers them in a titled dialog, then saves. The view
 * shows the chosen type and clears its inputs when another entry follows.
 */
package com.alvovik.account.presenter.contract;

import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WantPurchaseNode;

public class AddWantPurchaseContract {
    //IAddWantPurchaseView
    public interface IAddWantPurchaseView {
        void updateTypeNode(AccountTypeNode node);
        void clearContinue();
    }


    //IAddWantPurchasePresenter
    public interface IAddWantPurchasePresenter {
        void addListenerForName(EditText editText, TextView btnOk);
        void queryType();
        void showTypeDialog(String title);
        /**
         * Takes both the entered node and updateNode, so one method covers new and edited items
         * under the isEdit flag. isSaveContinue pairs with the view's clearContinue.
         */
        void saveWantPurchaseNode(boolean isSaveContinue, boolean isEdit,
                                  WantPurchaseNode node, WantPurchaseNode updateNode);
    }
}
