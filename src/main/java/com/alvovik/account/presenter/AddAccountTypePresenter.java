/*
 * Adds and edits account categories, treating money type plus name as the identity of a category.
 * A visible category with the same identity is rejected with a toast. A hidden one is revived
 * instead of creating a duplicate. Each successful change sends RxBus event 1013 and asks the view
 * to reload its categories.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.AddAccountTypeContract;
import com.alvovik.account.util.ToastUtil;

public class AddAccountTypePresenter implements AddAccountTypeContract.IAddAccountTypePresenter {
    private AddAccountTypeContract.IAddAcountTypeView mView;
    private AccountTypeStorage mAccountTypeStorage;
    private Context mContext;
    public AddAccountTypePresenter(Context context, AddAccountTypeContract.IAddAcountTypeView addAcountTypeView) {
        mView = addAcountTypeView;
        mAccountTypeStorage = new AccountTypeStorage(context);
        mContext = context;
    }

    /**
     * A new category gets sort -1 and, when its group id is empty, the application's current group
     * id before it is stored.
     */
    @Override
    public void addAccountType(AccountTypeNode accountTypeNode){
        AccountTypeNode oldNode = mAccountTypeStorage.queryTypeNodeNotHide(accountTypeNode.getMoneyType(), accountTypeNode.getTypeName());
        if(oldNode != null){
            ToastUtil.makeToast(mContext, mContext.getString(R.string.add_type_error));
        }else{
            AccountTypeNode oldNode1 = mAccountTypeStorage.queryTypeNodeHide(accountTypeNode.getMoneyType(), accountTypeNode.getTypeName());
            if(oldNode1 == null){
                accountTypeNode.setSort(-1);
                if(TextUtils.isEmpty(accountTypeNode.getRecordNode().getGroup_id())) {
                    accountTypeNode.getRecordNode().setGroup_id(FApplication.group_id);
                }
                mAccountTypeStorage.create(accountTypeNode);
            }else{
                // Reviving keeps the hidden record's name and group but takes the new icon and
                // sort -1.
                oldNode1.setHide(0);
                oldNode1.setSort(-1);
                oldNode1.setTypeIcon(accountTypeNode.getTypeIcon());
                mAccountTypeStorage.update(oldNode1);
            }
            RxBus.getDefault().send(new RxBusEvent(1013));
            mView.refreshAccountType();
        }
    }

    /**
     * When onlyUpdate is true the name checks are skipped and the node is saved as is. Otherwise a
     * visible clash aborts with a toast. A hidden category with the new name is revived with the
     * new icon while the edited one is hidden, so the edit becomes a swap rather than a rename.
     */
    @Override
    public void updateAccountType(AccountTypeNode oldTypeNode, AccountTypeNode accountTypeNode, boolean onlyUpdate){
        if(!onlyUpdate) {
            AccountTypeNode node = mAccountTypeStorage.queryTypeNodeNotHide(accountTypeNode.getMoneyType(), accountTypeNode.getTypeName());
            if(node != null){
                ToastUtil.makeToast(mContext, mContext.getString(R.string.add_type_error));
                return;
            }else {
                AccountTypeNode oldType = mAccountTypeStorage.queryTypeNodeHide(accountTypeNode.getMoneyType(), accountTypeNode.getTypeName());
                if (oldType != null) {
                    oldType.setHide(0);
                    oldType.setTypeIcon(accountTypeNode.getTypeIcon());
                    mAccountTypeStorage.update(oldType);
                    oldTypeNode.setHide(1);
                    mAccountTypeStorage.update(oldTypeNode);
                } else {
                    mAccountTypeStorage.update(accountTypeNode);
                }
            }
        }else{
            mAccountTypeStorage.update(accountTypeNode);
        }
        // The event carries the edited node even in the swap case, where the revived node is the
        // one left visible.
        RxBus.getDefault().send(new RxBusEvent(1013, accountTypeNode));
        mView.refreshAccountType();
    }
}
