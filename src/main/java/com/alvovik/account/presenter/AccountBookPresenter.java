/*
 * Builds the account book list for the view and handles opening a book or the shared-book dialog.
 * queryAccountBooks loads the books not marked as sync-deleted and moves the one with id
 * "default_account" to the front. It then wraps each book with its income and expense sums and,
 * when present, its group record, and hands the list to the view. The three storages are created
 * once in the constructor from the activity and reused by every query.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.activity.account.AccountTimeLineActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.IntimateGroupStorage;
import com.alvovik.account.dialog.InputIntimateDialog;
import com.alvovik.account.node.AccountTotalNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.presenter.contract.AccountBookContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 账本列表
 */
public class AccountBookPresenter implements AccountBookContract.IAccountBookPresenter {

    private AccountBookContract.IAccountBookView view;

    private AccountStorage accountStorage;
    private AccountBookStorage accountBookStorage;
    private IntimateGroupStorage intimateGroupStorage;
    private Activity activity;

    public AccountBookPresenter(Activity activity, AccountBookContract.IAccountBookView view) {
        this.view = view;
    	accountStorage = new AccountStorage(activity);
    	accountBookStorage = new AccountBookStorage(activity);
    	intimateGroupStorage = new IntimateGroupStorage(activity);
        this.activity = activity;
    }

    /**
     * 查询并更新账本列表，默认账本排在第一位
     */
    @Override
    public void queryAccountBooks() {
		List<AccountNode> accountNodes = accountStorage.queryNotSyncDelete();
		// On a null result the view is not updated, so it keeps whatever list it last showed.
		if(accountNodes == null) {
			return;
		}
		
		// Stays 0 when no default book exists or it is already first, so no swap happens; e.g.
		// default at index 3 swaps with index 0, so the old first book moves to index 3 and the
		// rest keep their order.
		int position = 0;
		for(int i = 0; i < accountNodes.size(); i++) {
			AccountNode accountNode = accountNodes.get(i);
			if("default_account".equals(accountNode.getRecordNode().getAccount_id())) {
				position = i;
				break;
			}
		}
		
		if(position != 0) {
			AccountNode tempNode = accountNodes.get(0);
			accountNodes.set(0, accountNodes.get(position));
			accountNodes.set(position, tempNode);
		}
		
		List<AccountTotalNode> accountTotalNodes = new ArrayList<AccountTotalNode>();
		
		for(AccountNode accountNode : accountNodes) {
			AccountTotalNode totalNode = new AccountTotalNode();
			totalNode.setAccountNode(accountNode);
			// Flag 1 fills the in total and flag 0 the out total, so each book costs two sum
			// queries plus an optional group lookup.
			totalNode.setIn(accountBookStorage.getSumMoneyAccount(accountNode.getRecordNode().getAccount_id(), 1));
			totalNode.setOut(accountBookStorage.getSumMoneyAccount(accountNode.getRecordNode().getAccount_id(), 0));
			
			String groupId = accountNode.getRecordNode().getGroup_id();
			// Books without a group id leave the group node unset.
			if(!TextUtils.isEmpty(groupId)) {
				totalNode.setGroupNode(intimateGroupStorage.queryForObjectId(groupId));
			}		
			accountTotalNodes.add(totalNode);
		}	
		
		view.updateAdapter(accountTotalNodes, 0);
    }

    @Override
    public void selectAccountBook(AccountNode account) {
        // The timeline activity receives the account id as a string under the extra key "object".
        activity.startActivity(new Intent(activity, AccountTimeLineActivity.class).putExtra("object", account.getRecordNode().getAccount_id()));
    }

	@Override
	public void showIntimateDialog() {
		InputIntimateDialog dialog = new InputIntimateDialog(activity);
		dialog.show();
	}

}
