/*
 * Gets or creates a shared group id for an account book and then shares it. A book that already
 * has a group id is shared at once. Otherwise books with at most 10 records create the group on
 * the server directly and share it on success, while larger books first ask for confirmation
 * through a dialog. On the confirmed path the book is rebound to the group, its records are moved,
 * a full sync starts behind a progress dialog, and sharing waits until syncSuccess is called. The
 * fields accountNode, waitingSync and dataPackageDialog carry that state from getIntimateGroupId
 * through bindGroup to syncSuccess.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.IntimateBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.IntimateNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.IntimateGroupStorage;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.dialog.DataPackageDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.presenter.contract.AccountIntimateContract;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;

/**
 * 生成亲密账本ID，并邀请好友加入账本
 */
public class AccountIntimatePresenter implements AccountIntimateContract.IAccountIntimatePresenter {

    private Activity activity;
    private AccountIntimateContract.IAccountIntimateView view;

    private DataPackageDialog dataPackageDialog;

    public AccountIntimatePresenter(Activity activity, AccountIntimateContract.IAccountIntimateView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Last book passed to getIntimateGroupId; syncSuccess shares this node, so it must be set
     * before a sync completes.
     */
    private AccountNode accountNode;

    /**
     * 当亲密账本ID为空时，先获取亲密账本ID，然后邀请好友
     *
     * @param node
     */
    @Override
    public void getIntimateGroupId(final AccountNode node) {
        accountNode = node;
        if (TextUtils.isEmpty(node.getRecordNode().getGroup_id())) {
        	AccountBookStorage abs = new AccountBookStorage(activity);
            long count = abs.countOf(node.getRecordNode().getAccount_id());
            // Record count decides the path: e.g. 10 records create the group straight away, 11
            // records show the confirmation dialog first.
            if(count <= 10) {
            	createIntimateGroup(node, false);
            } else {
            	showPackageDialog(node);
            }
        } else {
            shareGroup(node.getAccount_name(), node.getRecordNode().getGroup_id());
        }
    }

    private void shareGroup(String groupName, String groupId) {
        ShareUtil.shareIntimate(activity, groupName , groupId);
    }

    /**
     * True only between a bindGroup call that showed the progress dialog and the next syncSuccess
     * call.
     */
    private boolean waitingSync;

    /**
     * 提示需要整理数据，确认后创建亲密账本
     *
     * @param node
     */
    private void showPackageDialog(final AccountNode node) {
    	ToastDialog dialog = new ToastDialog(activity);
    	dialog.setType(1);
    	dialog.setHintText(R.string.book_intimate_package_hint);
    	dialog.setOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing true makes bindGroup show the progress dialog and defers sharing until
				// the sync completes.
				createIntimateGroup(node, true);
			}
		});
    	dialog.show();
    }
    
    /**
     * 创建亲密账本
     *
     * @param node
     */
    private void createIntimateGroup(final AccountNode node, final boolean isShowDialog) {
        // Without a network connection only a toast is shown; no request is sent and the book is
        // left unchanged.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }

        HttpClient.getInstance().enqueue(IntimateBuild.createIntimateGroup(),
                new BaseResponseHandler<IntimateNode>(activity, IntimateNode.class) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        IntimateNode intimateNode = (IntimateNode) response.getObject();
                        // A null body or a false result does nothing further here, so no group is
                        // stored and nothing is shared.
                        if (intimateNode != null && intimateNode.isResult()) {
                        	IntimateGroupNode groupNode = new IntimateGroupNode(intimateNode);
                        	// 创建亲密账本
                        	new IntimateGroupStorage(context).create(groupNode);
                        	
                        	// 绑定账本
                        	bindGroup(node, intimateNode.getGroup_id(), isShowDialog);
                        	
                        	// Broadcasts an event on the default bus after the local group record
                        	// and binding are written.
                        	RxBus.getDefault().send(new RxBusEvent(1059));
                        	view.updateIntimateGroupId(intimateNode.getGroup_id());
                        	
                        	// 不需要整理数据时直接分享
                        	if(!isShowDialog) {
                        		// bindGroup has already written the new group id into the node, so
                        		// this shares the fresh id.
                        		shareGroup(node.getAccount_name(), node.getRecordNode().getGroup_id());
                        	}
                        }
                    }
                });
    }

    /**
     * 绑定亲密账本
     *
     * @param groupId
     */
    private void bindGroup(AccountNode node, String groupId, boolean isShowDialog) {
    	
    	// 判断是否显示数据整理
    	if(isShowDialog) {
    		// The dialog and flag are set before the sync starts so that syncSuccess can close the
    		// dialog and share.
    		dataPackageDialog = new DataPackageDialog(activity);
            dataPackageDialog.show();
        	waitingSync = true;
    	}

        node.getRecordNode().setGroup_id(groupId);
        // Sync status 0 is saved together with the group id through AccountStorage.update.
        node.getRecordNode().setSync_status(0);
        AccountStorage storage = new AccountStorage(activity);
        storage.update(node);
        // 默认账本和临时账本换成新的账本ID
        String accountId = node.getRecordNode().getAccount_id();
        // The two reserved ids are replaced by a new UUID; updateDefaultAccount receives the new
        // id and the old one, and accountId is reassigned so the following steps use the new id.
        if ("default_account".equals(accountId) || "temp_account".equals(accountId)) {
            String newUUid = IOLib.UUID();
            node.getRecordNode().setAccount_id(newUUid);
            new RecordStorage(activity).updateDefaultAccount(newUUid, accountId);
            accountId = newUUid;
        }

        // Account types are copied to this account before its records are attached to the group.
        new AccountTypeStorage(activity).copyDefaultToOther(accountId);
        new RecordStorage(activity).updateDataToGroup(accountId, groupId);
        
        // A full sync starts on both paths; its completion is reported back through syncSuccess.
        SyncClient.getInstance().model(SyncClient.SyncModel.ALL).startSync();
    }

    @Override
    public void syncSuccess() {
        // Calls without a pending wait are ignored, e.g. when the group was created without the
        // dialog and already shared.
        if (waitingSync) {
            // dataPackageDialog is set whenever waitingSync is true, since bindGroup assigns both
            // together.
            dataPackageDialog.success();
            waitingSync = false;
            ShareUtil.shareIntimate(activity, accountNode.getAccount_name(), accountNode.getRecordNode().getGroup_id());
        }
    }
}
