/*
 * Runs one pass of group sync. It first sends leave requests for groups marked deleted on the
 * device, then pulls the server's group list and reconciles the local group rows against it. For
 * each local group it then runs an account phase, a type phase and a bill phase, in that order.
 * Each phase pulls server changes newer than a cursor stored through SPUtils under
 * "intimate_group" with the key userId_groupId_suffix, then pushes new local rows and sends local
 * edits. Every network call uses syncEnqueue, which returns its parsed result, so the steps run
 * one after another on the caller's thread.
 */
package com.alvovik.account.moudle.sync;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.build.IntimateBuild;
import com.alvovik.account.base.net.net.build.SyncBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.node.sync.GroupBookNode;
import com.alvovik.account.base.net.net.node.sync.GroupDataNode;
import com.alvovik.account.base.net.net.node.sync.GroupIntimateState;
import com.alvovik.account.base.net.net.node.sync.GroupPullNode;
import com.alvovik.account.base.net.net.node.sync.GroupPushResult;
import com.alvovik.account.base.net.net.node.sync.GroupUpdateResult;
import com.alvovik.account.base.net.net.node.sync.SyncBudgetNode;
import com.alvovik.account.base.net.net.node.sync.SyncUpdateResult;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.BudgetStorage;
import com.alvovik.account.db.storage.IntimateGroupStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.NodeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 亲密群组的云同步：上报已删除的群组，拉取群组列表，再逐个群组同步账本、类型和账单。
 */

public class IntimateSyncService {

    /**
     * The application context from FApplication, shared by every storage helper, the preference
     * calls, the Wi-Fi check and the response handlers.
     */
    private Context context;
    private IntimateGroupStorage intimateGroupStorage;
    private AccountStorage accountStorage;
    private BudgetStorage budgetStorage;
    private AccountTypeStorage accountTypeStorage;
    private AccountBookStorage accountBookStorage;
    private WalletAccountStorage walletAccountStorage;
    /**
     * Read from PeopleNodeManager at each start and used as the prefix of every cursor key, so the
     * cursors of different users on one device stay apart.
     */
    private int userId;
    /**
     * Page size for the type and bill pulls; 100 unless resetSyncState finds a Wi-Fi connection
     * and sets it to 400. The account pull does not use it.
     */
    private int pageSize = 100;
    /**
     * The server's max USN for each group object id, filled only for groups that pullGroupList
     * receives with status 0. A missing key in syncEachGroup is read as "the server no longer
     * lists this group".
     */
    private HashMap<String, Long> maxUsnByGroup;

    /**
     * Builds one storage helper per table from the application context and starts with an empty
     * USN map.
     */
    public IntimateSyncService() {
        context = FApplication.appContext;
        intimateGroupStorage = new IntimateGroupStorage(context);
        accountStorage = new AccountStorage(context);
        budgetStorage = new BudgetStorage(context);
        accountTypeStorage = new AccountTypeStorage(context);
        accountBookStorage = new AccountBookStorage(context);
        walletAccountStorage = new WalletAccountStorage(context);
        maxUsnByGroup = new HashMap<>();
    }

    /**
     * Entry point for a sync pass. State is reset first so that map entries and the userId from an
     * earlier pass do not carry over.
     */
    public void startIntimateCloud() {
        resetSyncState();
        runGroupSync();
    }

    private void resetSyncState() {
        if (maxUsnByGroup == null) {
            maxUsnByGroup = new HashMap<>();
        }
        maxUsnByGroup.clear();
        userId = PeopleNodeManager.getInstance().getUid();
        // A Wi-Fi connection raises the pull page size to 400, so fewer page requests are needed.
        if (NetUtils.isWifi(context)) {
            pageSize = 400;
        }
    }

    /**
     * Deleted groups are pushed before the list is pulled, so a group whose leave request succeeds
     * has its local row removed before the reconcile step. If the list pull fails or returns
     * nothing, no per-group sync and no local pruning happen in this pass.
     */
    private void runGroupSync() {

        pushDeletedGroups();

        boolean result = pullGroupList();
        if (result) {
            List<IntimateGroupNode> list = intimateGroupStorage.querySyncGroup();
            if (list == null || list.size() == 0) return;
            syncEachGroup(list);
        }
    }

    /**
     * Sends a leave request for each group returned by querySyncAndDelete. Only a true result
     * deletes the local row and sets the account, type and bill cursors of that group to 0. A
     * failed or empty response leaves the row and its cursors as they were.
     */
    private void pushDeletedGroups() {
        List<IntimateGroupNode> list = intimateGroupStorage.querySyncAndDelete();
        if (list == null || list.size() == 0) return;
        for (IntimateGroupNode node : list) {
            String object_id = node.getRecordNode().getObjectId();
            ResultCode result = HttpClient.getInstance().syncEnqueue(IntimateBuild.outIntimateGroup(object_id),
                    new BaseResponseHandler<>(context, ResultCode.class));
            if (result != null) {
                if (result.isResult()) {
                    intimateGroupStorage.delete(node);
                    // With the cursors at 0, any later pull for this group id starts again from
                    // USN 0.
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_account", 0L);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_type", 0L);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_book", 0L);
                }
            }
        }
    }

    /**
     * Returns false on no response, or when count is 0 and the list is empty, and true otherwise.
     * Status 0 means the group is live: its max USN is recorded and the local row is updated or
     * created. Status 1 removes the local row and the group's accounts. Any other status is
     * ignored.
     */
    private boolean pullGroupList() {
        GroupIntimateState result = HttpClient.getInstance().syncEnqueue(SyncBuild.getMyGroup(), new BaseResponseHandler<>(context, GroupIntimateState.class));
        if (result == null) return false;
        // Both parts must be empty to stop. For example, a count of 0 with a list of two entries
        // still goes on to process both entries.
        if (result.getCount() == 0 && (result.getList() == null || result.getList().size() == 0)) {
            return false;
        }
        for (GroupIntimateState.ListBean listBean : result.getList()) {
            if (listBean.getStatus() == 0) {
                maxUsnByGroup.put(listBean.getGroup_id(), listBean.getMaxUSN());
                IntimateGroupNode node = intimateGroupStorage.queryForObjectId(listBean.getGroup_id());
                if (node != null) {
                    // A row whose sync_status is 2 is left unchanged. Its max USN has already been
                    // put in the map above, so syncEachGroup does not treat it as gone.
                    if (node.getRecordNode().getSync_status() == 2) {
                        continue;
                    }
                    node.updateNode(listBean);
                {
                    intimateGroupStorage.update(node);
                }
                } else {
                    IntimateGroupNode newNode = new IntimateGroupNode(listBean);
                    intimateGroupStorage.create(newNode);
                }
            } else if (listBean.getStatus() == 1) {
                IntimateGroupNode node = intimateGroupStorage.queryForObjectId(listBean.getGroup_id());
                if (node != null) {
                    node.getRecordNode().setSync_status(2);
                    intimateGroupStorage.delete(node);
                    accountStorage.deleteForGroup(listBean.getGroup_id());
                }
            }
        }
        return true;
    }

    /**
     * For each local group, one not found in the server map is deleted locally and its cursors are
     * reset. Every other group is compared with the server max to set isSync, then goes through
     * the account, type and bill phases in that order. The order matters: the type and bill phases
     * query the account list after the account phase has run, so accounts pulled in this pass are
     * included.
     */
    private void syncEachGroup(List<IntimateGroupNode> list) {
        for (IntimateGroupNode data : list) {
            boolean isSync = false;
            String object_id = data.getRecordNode().getObjectId();
            // The key is missing when the group came with status 1 or was not in the response at
            // all.
            if (maxUsnByGroup.get(object_id) == null) {
                //如果本地存在一个服务器已经没有的群组  直接删除
                LogUtil.d("nnn", "本地存在一个服务器已经没有的群组  直接删除=" + object_id);
                IntimateGroupNode node = intimateGroupStorage.queryForObjectId(object_id);
                if (node != null) {
                    node.getRecordNode().setSync_status(2);
                    intimateGroupStorage.delete(node);
                    accountStorage.deleteForGroup(object_id);
                }
                // The cursors are reset even when no local row was found by object id.
                SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_account", 0L);
                SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_type", 0L);
                SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_book", 0L);
                continue;
            }
            // Unboxing is safe here because the null case has already continued.
            long maxUsn = maxUsnByGroup.get(object_id);
            long accountMaxUsn = SPUtils.getLong(context, "intimate_group", userId + "_" + object_id + "_account");
            long typeMaxUsn = SPUtils.getLong(context, "intimate_group", userId + "_" + object_id + "_type");
            long bookMaxUsn = SPUtils.getLong(context, "intimate_group", userId + "_" + object_id + "_book");
            // Only if the server max equals all three cursors are the pulls skipped, while pushes
            // and updates still run. For example, with server 120, account 120 and type 90, all
            // three pulls run.
            if (maxUsn == accountMaxUsn && maxUsn == typeMaxUsn && maxUsn == bookMaxUsn) {
                isSync = true;
            }
            //开始
            syncGroupData(object_id, isSync);
            // Runs after syncGroupData, so the account list queried inside it includes accounts
            // just pulled or pushed.
            syncGroupTypes(object_id, isSync);
            syncGroupBooks(object_id, isSync);

        }
    }

    /**
     * The pull is skipped when the cursors already match the server max. The push and update
     * always run, so local changes are still uploaded.
     */
    private void syncGroupData(String object_id, boolean isSync) {
        if (!isSync) {
            pullAccounts(object_id);
        }
        pushAccounts(object_id);
        updateAccounts(object_id);
    }

    /**
     * Makes one request from the account cursor, with no page size. Each entry is turned into a
     * GroupBookNode, and null results are skipped. An unknown guid with status 0 creates an
     * account and a budget from its first plan entry. A known guid with status 0 is merged, and
     * its budget is replaced. Entries with any other status change nothing locally, but they still
     * advance the cursor.
     */
    private void pullAccounts(String object_id) {
        long accountMaxUsn = SPUtils.getLong(context, "intimate_group", userId + "_" + object_id + "_account");
        GroupPullNode result = HttpClient.getInstance().syncEnqueue(SyncBuild.pullGroupBookData(object_id, accountMaxUsn), new BaseResponseHandler<>(context, GroupPullNode.class));
        if (result != null) {
            if (result.getCount() != 0) {
                for (GroupDataNode data : result.getList()) {
                    GroupBookNode node = (GroupBookNode) data.type2Model();
                    if (node == null) {
                        continue;
                    }
                    AccountNode accountNode = accountStorage.queryForObjectId(node.getGuid());
                    if (accountNode == null) {
                        if (data.getStatus() == 0) {
                            AccountNode newAccount = new AccountNode(node);
                            // A new local account_id is generated and given to the budget row too,
                            // which links the two rows.
                            String account_id = IOLib.UUID();
                            newAccount.getRecordNode().setAccount_id(account_id);
                            accountStorage.create(newAccount);
                            List<SyncBudgetNode> plan = node.getPlan();
                            if (plan != null && plan.size() != 0) {
                                SyncBudgetNode budget = node.getPlan().get(0);
                                // This continue also skips the cursor write at the end of the loop
                                // for this entry. A later entry's USN then moves the cursor past
                                // it.
                                if (budget == null) {
                                    continue;
                                }
                                BudgetNode budgetNode = new BudgetNode(budget);
                                budgetNode.getRecordNode().setAccount_id(account_id);
                                budgetStorage.create(budgetNode);
                            }
                        }

                    } else {
                        if (data.getStatus() == 0) {
                            accountNode.putSyncAccountNode(node);
                            accountStorage.update(accountNode);
                            // The old budget is removed before any new one is made. An account
                            // whose plan is now empty, or whose first plan has an empty money
                            // value, ends up with no budget.
                            BudgetNode budgetNode = budgetStorage.queryForAccountId(accountNode.getRecordNode().getAccount_id());
                            if (budgetNode != null) {
                                budgetStorage.delete(budgetNode);
                            }
                            if (node.getPlan() != null && node.getPlan().size() != 0) {
                                SyncBudgetNode budget = node.getPlan().get(0);
                                if (budget == null) {
                                    continue;
                                }
                                if (!TextUtils.isEmpty(budget.getMoney())) {
                                    BudgetNode budgetNodeNew = new BudgetNode(budget);
                                    budgetNodeNew.setMoney(budget.getMoney());
                                    budgetNodeNew.getRecordNode().setAccount_id(accountNode.getRecordNode().getAccount_id());
                                    budgetStorage.create(budgetNodeNew);
                                }
                            }
                        }
                    }
                    // The cursor is saved after each entry. If the pass stops partway, the next
                    // pull resumes after the last entry that was handled.
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_account", data.getUSN());
                }
            }
        }
    }

    /**
     * Uploads each account of this group that has not been synced. On a true result, the record
     * under the row's previous object id is deleted remotely, the row takes the server guid, it is
     * marked synced (1) with update_status 2, and the account cursor is set to the returned USN. A
     * failed push leaves the row untouched for the next pass.
     */
    private void pushAccounts(String object_id) {
        List<AccountNode> list = accountStorage.queryNotSyncIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountNode node : list) {
            GroupPushResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.pushGroupBookData(object_id, node),
                    new BaseResponseHandler<>(context, GroupPushResult.class));
            if (result != null) {
                if (result.isResult()) {
                    // Uses the object id from before the push. deleteRemoteRecord returns at once
                    // when that id is empty, so a row that was never uploaded skips the remote
                    // delete.
                    deleteRemoteRecord(3, node.getRecordNode().getObjectId());
                    node.getRecordNode().setObjectId(result.getGuid());
                    node.getRecordNode().setSync_status(1);
                    node.getRecordNode().setUpdate_status(2);
                    accountStorage.update(node);
                    // Storing the push's USN keeps the cursor in line with the server, so the next
                    // pass can match the group max and skip the pull.
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_account", result.getUSN());
                }
            }
        }
    }

    /**
     * Sends edits for synced accounts. Success sets update_status to 2 and moves the account
     * cursor to the returned USN. The object id is kept.
     */
    private void updateAccounts(String object_id) {
        List<AccountNode> list = accountStorage.querySyncAndUpdateIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountNode node : list) {
            GroupUpdateResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.updateGroupBookData(node), new BaseResponseHandler<>(context, GroupUpdateResult.class));
            if (result != null) {
                if (result.isResult()) {
                    node.getRecordNode().setUpdate_status(2);
                    accountStorage.update(node);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_account", result.getUSN());
                }
            }
        }
    }

    /**
     * The group's account list is queried once and passed to all three steps, which use it to map
     * a type's local account_id to the account's server guid.
     */
    private void syncGroupTypes(String object_id, boolean isSync) {
        List<AccountNode> accountList = accountStorage.queryIntimateBook(object_id);
        if (!isSync) {
            pullTypes(object_id, accountList);
        }
        pushTypes(object_id, accountList);
        updateTypes(object_id, accountList);
    }

    /**
     * Pulls in pages. For example, with pageSize 100 and responses of 100, 100 and 37 entries,
     * three requests are made and the cursor becomes each page's listMaxUSN. A null response or a
     * count of 0 ends the loop. Each page is stored before the next one is requested, so an
     * interrupted pull resumes from the last stored page.
     */
    private void pullTypes(String object_id, List<AccountNode> accountList) {
        long typeMaxUsn = SPUtils.getLong(context, "intimate_group", userId + "_" + object_id + "_type");
        while (true) {
            GroupPullNode result = HttpClient.getInstance().syncEnqueue(SyncBuild.pullGroupTypeData(object_id, typeMaxUsn, pageSize), new BaseResponseHandler<>(context, GroupPullNode.class));
            if (result != null) {
                if (result.getCount() != 0) {
                    List<GroupDataNode> typeList = result.getList();
                    accountTypeStorage.createList(typeList, accountList);
                    typeMaxUsn = result.getListMaxUSN();
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_type", typeMaxUsn);
                    if (result.getCount() == pageSize) {
                        //服务器可能还有数据  再次分页请求
                        continue;
                    }
                }
            }
            break;
        }
    }

    /**
     * Works like pushAccounts, but the payload also carries the guid of the account the type
     * belongs to, and remote deletes use kind 2.
     */
    private void pushTypes(String object_id, List<AccountNode> accountList) {
        List<AccountTypeNode> list = accountTypeStorage.queryNotSyncIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountTypeNode node : list) {
            String account_guid = NodeUtil.getTypeAccountGuid(accountList, node.getRecordNode().getAccount_id());
            GroupPushResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.pushGroupTypeData(object_id, node, account_guid),
                    new BaseResponseHandler<>(context, GroupPushResult.class));
            if (result != null) {
                if (result.isResult()) {
                    deleteRemoteRecord(2, node.getRecordNode().getObjectId());
                    node.getRecordNode().setObjectId(result.getGuid());
                    node.getRecordNode().setSync_status(1);
                    node.getRecordNode().setUpdate_status(2);
                    accountTypeStorage.update(node);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_type", result.getUSN());
                }
            }
        }
    }

    /**
     * Sends type edits with the owning account's guid. Success marks the row updated and moves the
     * type cursor.
     */
    private void updateTypes(String object_id, List<AccountNode> accountList) {
        List<AccountTypeNode> list = accountTypeStorage.querySyncAndUpdateIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountTypeNode node : list) {
            String account_guid = NodeUtil.getTypeAccountGuid(accountList, node.getRecordNode().getAccount_id());
            GroupUpdateResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.updateGroupTypeData(node, account_guid), new BaseResponseHandler<>(context, GroupUpdateResult.class));
            if (result != null) {
                if (result.isResult()) {
                    node.getRecordNode().setUpdate_status(2);
                    accountTypeStorage.update(node);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_type", result.getUSN());
                }
            }
        }
    }

    /**
     * If the group has no accounts, the whole bill phase returns early, including deletes. Types
     * and wallet accounts are loaded once here and shared by the pull, push and update steps.
     */
    private void syncGroupBooks(String object_id, boolean isSync) {
        List<AccountNode> accountList = accountStorage.queryIntimateBook(object_id);
        if (accountList == null || accountList.size() == 0) return;
        List<AccountTypeNode> typeList = accountTypeStorage.queryAllForSyncGroup(object_id);
        List<WalletAccountNode> walletNodes = walletAccountStorage.queryWalletAccount();
        if (!isSync) {
            pullBooks(object_id, accountList, typeList, walletNodes);
        }
        pushBooks(object_id, accountList, typeList, walletNodes);
        updateBooks(object_id, accountList, typeList, walletNodes);
        // Deletes run last, after new and edited bills have been sent.
        deleteBooks(object_id);

    }

    /**
     * Uses the same paging as pullTypes. Each page is stored together with the account, type and
     * wallet lists, so pulled bills can be linked to local rows.
     */
    private void pullBooks(String object_id, List<AccountNode> accountList, List<AccountTypeNode> typeList, List<WalletAccountNode> walletNodes) {
        long bookMaxUsn = SPUtils.getLong(context, "intimate_group", userId + "_" + object_id + "_book");
        while (true) {
            GroupPullNode result = HttpClient.getInstance().syncEnqueue(SyncBuild.pullGroupBillData(object_id, bookMaxUsn, pageSize), new BaseResponseHandler<>(context, GroupPullNode.class));
            if (result != null) {
                if (result.getCount() != 0) {
                    List<GroupDataNode> bookList = result.getList();
                    accountBookStorage.createList(bookList, accountList, typeList, walletNodes);
                    bookMaxUsn = result.getListMaxUSN();
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_book", bookMaxUsn);
                    if (result.getCount() == pageSize) {
                        continue;
                    }
                }
            }
            break;
        }
    }

    /**
     * Attached photos are handed to UpYunClient before the bill request. A bill with no matching
     * type and a wallet account type of 0 is skipped and stays unsynced. On success the row takes
     * the server guid and state, and its attachments are stored as JSON.
     */
    private void pushBooks(String object_id, List<AccountNode> accountList, List<AccountTypeNode> typeList, List<WalletAccountNode> walletNodes) {
        List<AccountBookNode> list = accountBookStorage.queryNotSyncIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountBookNode node : list) {
            //上传账单时  同时上传所附带的图片数据
            if (node.hasSelectPhoto()) {
                new UpYunClient(context).fromUpLoad(node);
            }
            String account_guid = NodeUtil.getAccountObjectId(accountList, node.getRecordNode().getAccount_id());
            AccountTypeNode typeNode = NodeUtil.getTypeNode(typeList, node);
            // For example, a null type with wallet type 0 is skipped, while a null type with a
            // non-zero wallet type is still sent, with a null type node.
            if (typeNode == null && node.getRecordNode().getWalletAccountType() == 0) {
                continue;
            }
            node.setTypeNode(typeNode);
            String[] wallet_guid = NodeUtil.getWalletAccountGuids(node, walletNodes);
            GroupPushResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.pushGroupBillData(object_id, node, account_guid, wallet_guid),
                    new BaseResponseHandler<>(context, GroupPushResult.class));
            if (result != null) {
                if (result.isResult()) {
                    // Kind 1 makes deleteRemoteRecord store the returned USN under the bill key.
                    deleteRemoteRecord(1, node.getRecordNode().getObjectId());
                    node.getRecordNode().setObjectId(result.getGuid());
                    node.getRecordNode().setSync_status(1);
                    node.getRecordNode().setUpdate_status(2);
                    // The attachment list is written back to the row as JSON text before saving.
                    if (node.getAttachments() != null) {
                        node.setAttachment(PinkJSON.toJSON(node.getAttachments()).toString());
                    }
                    accountBookStorage.update(node);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_book", result.getUSN());
                }
            }
        }
    }

    /**
     * Same preparation as pushBooks, but it sends an edit for an already synced bill. On success
     * only update_status and the attachments change, and the bill cursor moves to the returned
     * USN.
     */
    private void updateBooks(String object_id, List<AccountNode> accountList, List<AccountTypeNode> typeList, List<WalletAccountNode> walletNodes) {
        List<AccountBookNode> list = accountBookStorage.querySyncAndUpdateIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountBookNode node : list) {
            //上传账单时  同时上传所附带的图片数据
            if (node.hasSelectPhoto()) {
                new UpYunClient(context).fromUpLoad(node);
            }
            String account_guid = NodeUtil.getAccountObjectId(accountList, node.getRecordNode().getAccount_id());
            AccountTypeNode typeNode = NodeUtil.getTypeNode(typeList, node);
            if (typeNode == null && node.getRecordNode().getWalletAccountType() == 0) {
                continue;
            }
            node.setTypeNode(typeNode);
            String[] wallet_guid = NodeUtil.getWalletAccountGuids(node, walletNodes);
            GroupUpdateResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.updateGroupBilleData(node, account_guid, wallet_guid),
                    new BaseResponseHandler<>(context, GroupUpdateResult.class));
            if (result != null) {
                if (result.isResult()) {
                    node.getRecordNode().setUpdate_status(2);
                    if (node.getAttachments() != null) {
                        node.setAttachment(PinkJSON.toJSON(node.getAttachments()).toString());
                    }
                    accountBookStorage.update(node);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_book", result.getUSN());
                }
            }
        }
    }

    /**
     * Removes a bill locally only after the server confirms deleting its object id. A failure
     * keeps the row for a later pass.
     */
    private void deleteBooks(String object_id) {
        List<AccountBookNode> list = accountBookStorage.querySyncAndDeleteIntimate(object_id);
        if (list == null || list.size() == 0) return;
        for (AccountBookNode node : list) {
            GroupUpdateResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.deleteGroupData(node.getRecordNode().getObjectId()),
                    new BaseResponseHandler<>(context, GroupUpdateResult.class));
            if (result != null) {
                if (result.isResult()) {
                    accountBookStorage.delete(node);
                    SPUtils.put(context, "intimate_group", userId + "_" + object_id + "_book", result.getUSN());
                }
            }
        }
    }

    /**
     * Deletes a server record by object id through the general sync delete call. On success it
     * stores the returned last USN with the two-argument SPUtils.put, under a per-user key picked
     * by kind: 1 for bills, 2 for types, 3 for accounts. For example, kind 2 with userId 7 writes
     * "sync_type_usn_7".
     */
    private void deleteRemoteRecord(int type, String objectId) {
        if (TextUtils.isEmpty(objectId)) {
            return;
        }
        SyncUpdateResult result = HttpClient.getInstance().syncEnqueue(SyncBuild.syncDeleteData(objectId),
                new BaseResponseHandler<>(context, SyncUpdateResult.class));
        if (result == null) {
            return;
        }
        if (result.isResult()) {
            String usn_key = "";
            switch (type) {
                case 1:
                    usn_key = "sync_bill_usn_" + userId;
                    break;
                case 2:
                    usn_key = "sync_type_usn_" + userId;
                    break;
                case 3:
                    usn_key = "sync_account_usn_" + userId;
                    break;
            }
            SPUtils.put(context, usn_key, result.getLastUSN());
        }
    }
}
