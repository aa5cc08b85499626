/*
 * Runs a two-way sync between the local storages and the server for the current user, as a
 * background IntentService. Each intent first fetches the server's sync state, which picks one of
 * three modes: a full sync (all six stored USN counters reset to 0), an incremental sync, or a
 * push-only run when every stored USN already equals the server's update count. Record kinds then
 * sync in a fixed order: accounts, wallet accounts, types, bills, want purchases and event days.
 * Each kind pulls server changes from its stored USN, then sends new, edited and deleted local
 * rows. The per-user USN counters kept in SPUtils and keyed by uid are the state shared between
 * runs, and the outcome of each run is posted on RxBus.
 */
package com.alvovik.account.moudle.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.build.SyncBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.sync.SyncAccountNode;
import com.alvovik.account.base.net.net.node.sync.SyncBudgetNode;
import com.alvovik.account.base.net.net.node.sync.SyncPullData;
import com.alvovik.account.base.net.net.node.sync.SyncPushResult;
import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.base.net.net.node.sync.SyncState;
import com.alvovik.account.base.net.net.node.sync.SyncUpdateResult;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.BudgetStorage;
import com.alvovik.account.db.storage.EventDayStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.db.storage.WantPurchaseStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.NodeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The flags below live on the service instance. checkSyncState sets them for each run, and each
 * sync step reads them instead of taking them as parameters.
 */
public class SyncService extends IntentService {
    /**
     * These initializers run when the instance is constructed, before the service's own onCreate,
     * so every storage is built on the application context rather than on the service.
     */
    private Context context = FApplication.appContext;
    private BudgetStorage budgetStorage = new BudgetStorage(context);
    private AccountBookStorage accountBookStorage = new AccountBookStorage(context);
    private AccountTypeStorage accountTypeStorage = new AccountTypeStorage(context);
    private AccountStorage accountStorage = new AccountStorage(context);
    private WalletAccountStorage walletAccountStorage = new WalletAccountStorage(context);
    private WantPurchaseStorage wantPurchaseStorage = new WantPurchaseStorage(context);
    private EventDayStorage eventDayStorage = new EventDayStorage(context);
    /**
     * Set when the server's full-sync marker is newer than the stored one. It is passed to every
     * pull request and to the storages' bulk-insert calls, and is cleared only at the end of a run
     * that passed the state check.
     */
    private boolean fullSync;
    /**
     * The server marker copied in checkSyncState. It is written to preferences once a full sync
     * finishes, so the next check compares against it.
     */
    private long fullSyncBefore;
    /**
     * The server's update count from an incremental check, compared with each of the six stored
     * USNs to decide on a push-only run.
     */
    private long updateCount;
    /**
     * When true, every pull step is skipped for this run and only local new, edited and deleted
     * rows are sent.
     */
    private boolean localUpdate;
    /**
     * Chooses the record kinds that run. 0 runs all of them, 2 runs all but want purchases, and
     * any other value runs only accounts, wallet accounts and event days.
     */
    private int syncObject;

    /**
     * IntentService uses this name for its worker thread.
     */
    public SyncService() {
        super("SyncService");
    }

    /**
     * Only delegates. IntentService queues the intent and hands intents to onHandleIntent one at a
     * time on its worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null intent or a failed state check skips all sync work and posts an RxBus event with code
     * 1000 and false. Otherwise the steps run in order and the same code is posted with true. The
     * steps return no status, so true is sent whenever the state check passed.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && checkSyncState()) {
            MobclickAgent.onEvent(this, "start_sync");
            // A full sync ignores the extra and runs every kind. An intent without the "object"
            // extra also gets 0.
            syncObject = fullSync ? 0 : intent.getIntExtra("object", 0);
            // Accounts run first on every run. pushAccounts stores the objectId returned for each
            // new account before syncBills reloads the accounts to look up bill book guids.
            syncAccounts();
            syncWalletAccounts();

            if (syncObject == 0 || syncObject == 2) {
                syncAccountTypes();
                syncBills();
            }

            if (syncObject == 0) {
                syncWantPurchases();
            }

            // Event days run whatever syncObject is.
            syncEventDays();
            // Started on every run that passed the state check, after all other kinds.
            new IntimateSyncService().startIntimateCloud();
            if (fullSync) {
                // The marker is saved only after the steps have run. Example: with server marker
                // 500 and stored 300, this run is a full sync; once 500 is saved, the next check
                // sees 500 > 500 as false and takes the incremental branch.
                SPUtils.put(context, "full_sync_before_" + PeopleNodeManager.getInstance().getUid(), fullSyncBefore);
                fullSync = false;
            }
            MobclickAgent.onEvent(this, "sync_success");
            RxBus.getDefault().send(new RxBusEvent(1000, true));
        } else {
            RxBus.getDefault().send(new RxBusEvent(1000, false));
        }
    }

    /**
     * Fetches the sync state synchronously and sets fullSync, fullSyncBefore, updateCount and
     * localUpdate for the run. It returns false only when the response is null.
     */
    private boolean checkSyncState() {
        // Reset on each call so a push-only decision from an earlier run does not carry over. On
        // the full-sync branch it stays false, so all pulls run.
        localUpdate = false;
        SyncState syncState = HttpClient.getInstance().syncEnqueue(SyncBuild.getSyncState(), new BaseResponseHandler<>(context, SyncState.class));
        if (syncState == null) {
            return false;
        }
        int uid = PeopleNodeManager.getInstance().getUid();
        long fullSyncCurrent = SPUtils.getLong(context, "full_sync_before_" + uid);
        // Example: a server marker of 500 with 300 stored takes this branch; with 500 stored, the
        // else branch is taken.
        if (syncState.getFullSyncBefore() > fullSyncCurrent) {
            LogUtil.d("nnn", "全量更新");
            fullSync = true;
            fullSyncBefore = syncState.getFullSyncBefore();
            syncObject = 0;
            // Zeroing all six counters makes each pull below start again from the beginning of the
            // server's records for this user.
            SPUtils.put(context, "sync_account_usn_" + uid, (long) 0);
            SPUtils.put(context, "sync_type_usn_" + uid, (long) 0);
            SPUtils.put(context, "sync_bill_usn_" + uid, (long) 0);
            SPUtils.put(context, "sync_wallet_account_usn_" + uid, (long) 0);
            SPUtils.put(context, "sync_want_purchase_usn_" + uid, (long) 0);
            SPUtils.put(context, "sync_event_day_usn_" + uid, (long) 0);
        } else {//是否需要局部更新
            // Example: an update count of 42 with all six USNs at 42 sets localUpdate; if any one
            // of them is 41, every pull runs.
            updateCount = syncState.getUpdateCount();
            long billUsn = SPUtils.getLong(context, "sync_bill_usn_" + uid);
            long typeUsn = SPUtils.getLong(context, "sync_type_usn_" + uid);
            long accountUsn = SPUtils.getLong(context, "sync_account_usn_" + uid);
            long walletUsn = SPUtils.getLong(context, "sync_wallet_account_usn_" + uid);
            long wantUsn = SPUtils.getLong(context, "sync_want_purchase_usn_" + uid);
            long eventDayUsn = SPUtils.getLong(context, "sync_event_day_usn_" + uid);
            // Only if the server's update count equals every stored USN is each pull step below
            // skipped for this run, and only local new, edited and deleted records are sent.
            if (updateCount == billUsn && updateCount == typeUsn && updateCount == accountUsn
                    && updateCount == walletUsn && updateCount == wantUsn && updateCount == eventDayUsn) {
                localUpdate = true;
                LogUtil.d("nnn", "局部更新");
            }
        }
        return true;
    }

    /**
     * The steps run in order: pull (skipped when localUpdate), push new rows, send edits, send
     * deletes. Each step queries accountStorage itself, and a failure inside one step does not
     * stop the next.
     */
    private void syncAccounts() {
        //pull
        if (!localUpdate) {
            pullAccounts();
        }
        //push
        pushAccounts();
        //update
        updateAccounts();
        //delete
        deleteAccounts();
    }

    /**
     * Fetches a single chunk of up to 400 account records after the stored USN, with no paging
     * loop. It applies each record and then stores the chunk's high USN. A null response or an
     * empty record list leaves the stored USN unchanged.
     */
    private void pullAccounts() {
        long usn = SPUtils.getLong(context, "sync_account_usn_" + PeopleNodeManager.getInstance().getUid());
        SyncPullData syncPullData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPull(usn, 400, SyncRecode.BOOK, fullSync), new BaseResponseHandler<>(context, SyncPullData.class));
        if (syncPullData == null) {
            return;
        }
        List<SyncRecode> records = syncPullData.getRecords();
        if (records != null && records.size() != 0) {
            for (SyncRecode record : records) {
                // Records that do not convert to an account node are skipped.
                SyncAccountNode syncAccountNode = (SyncAccountNode) record.sync2Model();
                if (syncAccountNode == null) {
                    continue;
                }
                // Any live record (status 0) first removes the local row with account id
                // temp_account, if there is one, before matching.
                if (syncAccountNode.getStatus() == 0) {
                    AccountNode tempAccount = accountStorage.queryForAccountId("temp_account");
                    if (tempAccount != null) {
                        accountStorage.delete(tempAccount);
                    }
                }
                AccountNode accountNode;
                // Types 1 and 2 map to the fixed local ids default_account and no_choose_account.
                // All other types are matched by data uuid or guid through
                // queryForSyncRemoveRepeat.
                if (syncAccountNode.getType() == 1) {
                    accountNode = accountStorage.queryForAccountId("default_account");
                } else if (syncAccountNode.getType() == 2) {
                    accountNode = accountStorage.queryForAccountId("no_choose_account");
                } else {
                    accountNode = accountStorage.queryForSyncRemoveRepeat(syncAccountNode.getData_uuid(), syncAccountNode.getGuid());
                }
                // With no local match, only status 0 creates a row. A record with any other status
                // and no local match is ignored.
                if (accountNode == null) {//添加
                    if (syncAccountNode.getStatus() == 0) {
                        AccountNode tempAccountNode = new AccountNode(syncAccountNode);
                        // Ordinary accounts get a fresh random id. Types 1 and 2 reuse the fixed
                        // ids, so the lookups above find them on later pulls.
                        String uuid = IOLib.UUID();
                        if (syncAccountNode.getType() == 1) {
                            uuid = "default_account";
                        } else if (syncAccountNode.getType() == 2) {
                            uuid = "no_choose_account";
                        }
                        tempAccountNode.getRecordNode().setAccount_id(uuid);
                        accountStorage.create(tempAccountNode);
                        // Only the first plan entry becomes a budget, and only when its money
                        // string is non-empty. The continue here skips only the budget, because
                        // the account row is already created.
                        List<SyncBudgetNode> plan = syncAccountNode.getPlan();
                        if (plan == null || plan.size() == 0) {
                            continue;
                        }
                        SyncBudgetNode syncBudgetNode = syncAccountNode.getPlan().get(0);
                        if (syncBudgetNode == null || TextUtils.isEmpty(syncBudgetNode.getMoney())) {
                            continue;
                        }
                        BudgetNode budgetNode = new BudgetNode(syncBudgetNode);
                        budgetNode.getRecordNode().setAccount_id(uuid);
                        budgetStorage.create(budgetNode);
                    }
                } else {
                    // Status 1 on a known account deletes it locally and skips the budget handling
                    // below.
                    if (syncAccountNode.getStatus() == 1) {
                        accountNode.getRecordNode().setSync_status(0);
                        accountStorage.delete(accountNode);
                        continue;
                    }
                    // During a full sync, a local account with changes still waiting to be sent
                    // (sync_status 1 with update_status 1, or sync_status 2) is skipped and not
                    // overwritten; the records after it in the batch are still applied.
                    if (fullSync && ((accountNode.getRecordNode().getSync_status() == 1 && accountNode.getRecordNode().getUpdate_status() == 1) || accountNode.getRecordNode().getSync_status() == 2)) {
                        continue;
                    }
                    // Server fields overwrite the local account, and then its budget is rebuilt.
                    // The old budget for the account id is deleted first, so a record with no
                    // plan, or with empty money, leaves the account with no budget.
                    accountNode.putSyncAccountNode(syncAccountNode);
                    accountStorage.update(accountNode);
                    BudgetNode budgetNode = budgetStorage.queryForAccountId(accountNode.getRecordNode().getAccount_id());
                    if (budgetNode != null) {
                        budgetStorage.delete(budgetNode);
                    }
                    if (syncAccountNode.getPlan() == null || syncAccountNode.getPlan().size() == 0) {
                        continue;
                    }
                    SyncBudgetNode syncBudgetNode = syncAccountNode.getPlan().get(0);
                    if (syncBudgetNode != null && !TextUtils.isEmpty(syncBudgetNode.getMoney()) && !TextUtils.isEmpty(syncBudgetNode.getMoney())) {
                        BudgetNode tempBudgetNode = new BudgetNode(syncBudgetNode);
                        tempBudgetNode.setMoney(syncBudgetNode.getMoney());
                        tempBudgetNode.getRecordNode().setAccount_id(accountNode.getRecordNode().getAccount_id());
                        budgetStorage.create(tempBudgetNode);
                    }
                }
            }
            // Stored after the whole chunk has been processed, so records that were skipped above
            // still move the USN forward.
            SPUtils.put(context, "sync_account_usn_" + PeopleNodeManager.getInstance().getUid(), syncPullData.getChunkHighUSN());
        }
    }

    /**
     * Sends each account from queryNotSync in its own request. When the reply carries a non-empty
     * guid, the row takes that guid as its objectId, is marked sync_status 1 and update_status 2,
     * and the USN returned for that write is stored. A failed push leaves the row unchanged, so it
     * is returned again on the next run.
     */
    private void pushAccounts() {
        List<AccountNode> accountNodes = accountStorage.queryNotSync();
        if (accountNodes == null || accountNodes.size() == 0) {
            return;
        }
        for (AccountNode accountNode : accountNodes) {
            SyncPushResult pushResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPushBook(accountNode), new BaseResponseHandler<>(context, SyncPushResult.class));
            if (pushResult != null && !TextUtils.isEmpty(pushResult.getGuid())) {
                accountNode.getRecordNode().setObjectId(pushResult.getGuid());
                accountNode.getRecordNode().setSync_status(1);
                accountNode.getRecordNode().setUpdate_status(2);
                accountStorage.update(accountNode);
                // Storing the server's USN after each write keeps the local counter in step with
                // the update count that checkSyncState compares against.
                SPUtils.put(context, "sync_account_usn_" + PeopleNodeManager.getInstance().getUid(), pushResult.getUSN());
            }
        }

    }

    /**
     * Sends edits for the synced accounts that querySyncAndUpdate returns. Only a reply whose
     * isResult() is true sets update_status 2 and stores the returned last USN, so rejected edits
     * stay queued for the next run.
     */
    private void updateAccounts() {
        List<AccountNode> accountNodes = accountStorage.querySyncAndUpdate();
        if (accountNodes == null || accountNodes.size() == 0) {
            return;
        }
        for (AccountNode accountNode : accountNodes) {
            SyncUpdateResult updateResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncUpdateBook(accountNode), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (updateResult != null && updateResult.isResult()) {
                accountNode.getRecordNode().setUpdate_status(2);
                accountStorage.update(accountNode);
                SPUtils.put(context, "sync_account_usn_" + PeopleNodeManager.getInstance().getUid(), updateResult.getLastUSN());
            }
        }
    }

    /**
     * Asks the server to delete each queued account by its objectId. The local row is removed only
     * after the server confirms, so an unconfirmed delete is retried on a later run.
     */
    private void deleteAccounts() {
        List<AccountNode> syncNeedDelete = accountStorage.querySyncAndDelete();
        if (syncNeedDelete == null || syncNeedDelete.size() == 0) {
            return;
        }
        for (AccountNode accountNode : syncNeedDelete) {
            SyncUpdateResult deleteData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncDeleteData(accountNode.getRecordNode().getObjectId()), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (deleteData != null && deleteData.isResult()) {
                accountStorage.delete(accountNode);
                SPUtils.put(context, "sync_account_usn_" + PeopleNodeManager.getInstance().getUid(), deleteData.getLastUSN());
            }
        }
    }

    /**
     * Wallet accounts have pull, push and update steps only; no delete request is sent for them
     * here.
     */
    private void syncWalletAccounts() {
        //pull
        if (!localUpdate) {
            pullWalletAccounts();
        }
        //push
        pushWalletAccounts();
        //update
        updateWalletAccounts();
    }

    /**
     * Pages through server wallet records from the stored USN. Pages hold 400 records on Wi-Fi and
     * 100 otherwise, and another page is requested only when the last one came back full. Example
     * on mobile with 250 new records: pages of 100, 100 and 50, and the loop stops after the
     * third. A null response, an empty page or a false return from createList ends the loop at
     * once.
     */
    private void pullWalletAccounts() {
        long usn = SPUtils.getLong(context, "sync_wallet_account_usn_" + PeopleNodeManager.getInstance().getUid());
        SyncPullData syncPullData;
        int count = NetUtils.isWifi(context) ? 400 : 100;
        do {
            syncPullData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPull(usn, count, SyncRecode.WALLET_ACCOUNT, fullSync), new BaseResponseHandler<>(context, SyncPullData.class));
            if (syncPullData == null)
                return;
            List<SyncRecode> records = syncPullData.getRecords();
            if (records == null || records.size() == 0) {
                return;
            }
            if (!walletAccountStorage.createList(fullSync, records)) {
                return;
            }
            // The USN is saved after each accepted page, so a run that stops early resumes on the
            // next run after the last page that createList accepted.
            usn = syncPullData.getChunkHighUSN();
            SPUtils.put(context, "sync_wallet_account_usn_" + PeopleNodeManager.getInstance().getUid(), usn);
        } while (syncPullData.getRecords() != null && syncPullData.getRecords().size() == count);
    }

    /**
     * Follows the same push pattern as accounts: a returned guid becomes the objectId, the row is
     * marked sync_status 1 and update_status 2, and the returned USN is stored. Rows whose push
     * fails are retried on the next run.
     */
    private void pushWalletAccounts() {
        List<WalletAccountNode> walletAccountNodes = walletAccountStorage.queryNotSync();
        if (walletAccountNodes == null || walletAccountNodes.size() == 0) {
            return;
        }
        for (WalletAccountNode walletAccountNode : walletAccountNodes) {
            SyncPushResult pushResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPushWalletAccount(walletAccountNode), new BaseResponseHandler<>(context, SyncPushResult.class));
            if (pushResult != null && !TextUtils.isEmpty(pushResult.getGuid())) {
                walletAccountNode.getRecordNode().setObjectId(pushResult.getGuid());
                walletAccountNode.getRecordNode().setSync_status(1);
                walletAccountNode.getRecordNode().setUpdate_status(2);
                walletAccountStorage.update(walletAccountNode);
                SPUtils.put(context, "sync_wallet_account_usn_" + PeopleNodeManager.getInstance().getUid(), pushResult.getUSN());
            }
        }
    }

    /**
     * Sends each wallet edit. A true result sets update_status 2 and stores the last USN; a false
     * or null result leaves the row queued.
     */
    private void updateWalletAccounts() {
        List<WalletAccountNode> walletAccountNodes = walletAccountStorage.querySyncAndUpdate();
        if (walletAccountNodes == null || walletAccountNodes.size() == 0) {
            return;
        }
        for (WalletAccountNode walletAccountNode : walletAccountNodes) {
            SyncUpdateResult updateResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncUpdateWalletAccount(walletAccountNode), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (updateResult != null && updateResult.isResult()) {
                walletAccountNode.getRecordNode().setUpdate_status(2);
                walletAccountStorage.update(walletAccountNode);
                SPUtils.put(context, "sync_wallet_account_usn_" + PeopleNodeManager.getInstance().getUid(), updateResult.getLastUSN());
            }
        }
    }

    /**
     * Loads the accounts from queryNotSyncDeleteNotGroup, which the type steps use to resolve each
     * type's account guid. When that list is null or empty, the whole type sync, including the
     * delete step, is skipped for this run.
     */
    private void syncAccountTypes() {
        List<AccountNode> accountNodes = accountStorage.queryNotSyncDeleteNotGroup();
        if (accountNodes == null || accountNodes.size() == 0) {
            return;
        }
        //pull
        if (!localUpdate) {
            pullAccountTypes(accountNodes);
        }
        //push
        pushAccountTypes(accountNodes);
        //update
        updateAccountTypes(accountNodes);
        //delete
        deleteAccountTypes();
    }

    /**
     * Uses the same 400/100 paging and stop rules as pullWalletAccounts and stores the type USN
     * after each accepted page. The account list and the fullSync flag are passed to
     * accountTypeStorage.createList.
     */
    private void pullAccountTypes(List<AccountNode> userAccountNodes) {
        long usn = SPUtils.getLong(context, "sync_type_usn_" + PeopleNodeManager.getInstance().getUid());
        SyncPullData syncPullData;
        int count = NetUtils.isWifi(context) ? 400 : 100;
        do {
            syncPullData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPull(usn, count, SyncRecode.TYPE, fullSync), new BaseResponseHandler<>(context, SyncPullData.class));
            if (syncPullData == null)
                return;
            List<SyncRecode> records = syncPullData.getRecords();
            if (records == null || records.size() == 0) {
                return;
            }
            if (!accountTypeStorage.createList(records, userAccountNodes, fullSync)) {
                return;
            }
            usn = syncPullData.getChunkHighUSN();
            SPUtils.put(context, "sync_type_usn_" + PeopleNodeManager.getInstance().getUid(), usn);
        } while (syncPullData.getRecords() != null && syncPullData.getRecords().size() == count);
    }

    /**
     * Looks up the guid of each type's account with NodeUtil.getTypeAccountGuid from the preloaded
     * list and sends it with the type. Success handling matches the account push.
     */
    private void pushAccountTypes(List<AccountNode> userAccountNodes) {
        List<AccountTypeNode> typeNodes = accountTypeStorage.queryNotSync();
        if (typeNodes == null || typeNodes.size() == 0) {
            return;
        }
        for (AccountTypeNode typeNode : typeNodes) {
            String typeAccountGuid = NodeUtil.getTypeAccountGuid(userAccountNodes, typeNode.getRecordNode().getAccount_id());
            SyncPushResult pushResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPushType(typeNode, typeAccountGuid), new BaseResponseHandler<>(context, SyncPushResult.class));
            if (pushResult != null && !TextUtils.isEmpty(pushResult.getGuid())) {
                typeNode.getRecordNode().setObjectId(pushResult.getGuid());
                typeNode.getRecordNode().setSync_status(1);
                typeNode.getRecordNode().setUpdate_status(2);
                accountTypeStorage.update(typeNode);
                SPUtils.put(context, "sync_type_usn_" + PeopleNodeManager.getInstance().getUid(), pushResult.getUSN());
            }
        }
    }

    /**
     * Resolves the account guid the same way as the push and then sends the edit. A true result
     * sets update_status 2 and stores the last USN.
     */
    private void updateAccountTypes(List<AccountNode> userAccountNodes) {
        List<AccountTypeNode> typeNodes = accountTypeStorage.querySyncAndUpdate();
        if (typeNodes == null || typeNodes.size() == 0) {
            return;
        }
        for (AccountTypeNode typeNode : typeNodes) {
            String typeAccountGuid = NodeUtil.getTypeAccountGuid(userAccountNodes, typeNode.getRecordNode().getAccount_id());
            SyncUpdateResult updateResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncUpdateType(typeNode, typeAccountGuid), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (updateResult != null && updateResult.isResult()) {
                typeNode.getRecordNode().setUpdate_status(2);
                accountTypeStorage.update(typeNode);
                SPUtils.put(context, "sync_type_usn_" + PeopleNodeManager.getInstance().getUid(), updateResult.getLastUSN());
            }
        }
    }

    /**
     * Deletes each queued type on the server by its objectId. The local row is removed only after
     * a confirmed result.
     */
    private void deleteAccountTypes() {
        List<AccountTypeNode> syncNeedDelete = accountTypeStorage.querySyncAndDelete();
        if (syncNeedDelete == null || syncNeedDelete.size() == 0) {
            return;
        }
        for (AccountTypeNode typeNode : syncNeedDelete) {
            SyncUpdateResult deleteData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncDeleteData(typeNode.getRecordNode().getObjectId()), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (deleteData != null && deleteData.isResult()) {
                accountTypeStorage.delete(typeNode);
                SPUtils.put(context, "sync_type_usn_" + PeopleNodeManager.getInstance().getUid(), deleteData.getLastUSN());
            }
        }
    }

    /**
     * Loads the accounts, the types for sync and the wallet accounts once and shares them across
     * the pull, push and update steps. With no types, no bill step runs, delete included. A null
     * account or wallet list is passed on unchanged.
     */
    private void syncBills() {
        List<AccountNode> accountNodes = accountStorage.queryNotSyncDeleteNotGroup();
        List<AccountTypeNode> typeNodes = accountTypeStorage.queryAllForSync();
        List<WalletAccountNode> walletAccountNodes = walletAccountStorage.queryWalletAccount();
        if (typeNodes == null || typeNodes.size() == 0) {
            return;
        }
        //pull
        if (!localUpdate) {
            pullBills(accountNodes, typeNodes, walletAccountNodes);
        }
        //push
        pushBills(accountNodes, walletAccountNodes);
        //update
        updateBills(accountNodes, walletAccountNodes);
        //delete
        deleteBills();
    }

    /**
     * Paged like the other pulls. All three lookup lists and fullSync go to
     * accountBookStorage.createList, and the bill USN is stored after each accepted page.
     */
    private void pullBills(List<AccountNode> accountNodes, List<AccountTypeNode> typeNodes, List<WalletAccountNode> walletAccountNodes) {
        long usn = SPUtils.getLong(context, "sync_bill_usn_" + PeopleNodeManager.getInstance().getUid());
        SyncPullData syncPullData;
        int count = NetUtils.isWifi(context) ? 400 : 100;
        do {
            syncPullData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPull(usn, count, SyncRecode.BILL, fullSync), new BaseResponseHandler<>(context, SyncPullData.class));
            if (syncPullData == null)
                return;
            List<SyncRecode> records = syncPullData.getRecords();
            if (records == null || records.size() == 0) {
                return;
            }
            if (!accountBookStorage.createList(accountNodes, typeNodes, walletAccountNodes, records, fullSync)) {
                return;
            }
            usn = syncPullData.getChunkHighUSN();
            SPUtils.put(context, "sync_bill_usn_" + PeopleNodeManager.getInstance().getUid(), usn);
        } while (syncPullData.getRecords() != null && syncPullData.getRecords().size() == count);
    }

    /**
     * For each unsynced bill with a selected photo, UpYunClient.fromUpLoad runs before the request
     * is built. The book guid is then found from the bill's account id, and the wallet guids from
     * the bill and the wallet list. A reply with a guid marks the row synced and stores the
     * returned USN.
     */
    private void pushBills(List<AccountNode> accountNodes, List<WalletAccountNode> walletAccountNodes) {
        List<AccountBookNode> billNodes = accountBookStorage.queryNotSync();
        if (billNodes == null || billNodes.size() == 0) {
            return;
        }
        for (AccountBookNode billNode : billNodes) {
            if (billNode.hasSelectPhoto()) {
                new UpYunClient(context).fromUpLoad(billNode);
            }
            String bookGuid = NodeUtil.getAccountObjectId(accountNodes, billNode.getRecordNode().getAccount_id());
            String[] guidStr = NodeUtil.getWalletAccountGuids(billNode, walletAccountNodes);
            SyncPushResult pushResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPushBill(billNode, bookGuid, guidStr), new BaseResponseHandler<>(context, SyncPushResult.class));
            if (pushResult != null && !TextUtils.isEmpty(pushResult.getGuid())) {
                billNode.getRecordNode().setObjectId(pushResult.getGuid());
                billNode.getRecordNode().setSync_status(1);
                billNode.getRecordNode().setUpdate_status(2);
                // A non-null attachment list is written back into the attachment field as a JSON
                // string before the row is saved. When the list is null, the stored string is
                // kept.
                if (billNode.getAttachments() != null) {
                    billNode.setAttachment(PinkJSON.toJSON(billNode.getAttachments()).toString());
                }
                accountBookStorage.update(billNode);
                SPUtils.put(context, "sync_bill_usn_" + PeopleNodeManager.getInstance().getUid(), pushResult.getUSN());
            }
        }
    }

    /**
     * Handles edited bills the same way as pushBills: photo upload first, the same guid lookups,
     * and on a true result update_status 2, the attachment JSON write-back and the returned last
     * USN.
     */
    private void updateBills(List<AccountNode> accountNodes, List<WalletAccountNode> walletAccountNodes) {
        List<AccountBookNode> billNodes = accountBookStorage.querySyncAndUpdate();
        if (billNodes == null || billNodes.size() == 0) {
            return;
        }
        for (AccountBookNode billNode : billNodes) {
            if (billNode.hasSelectPhoto()) {
                new UpYunClient(context).fromUpLoad(billNode);
            }
            String bookGuid = NodeUtil.getAccountObjectId(accountNodes, billNode.getRecordNode().getAccount_id());
            String[] guidStr = NodeUtil.getWalletAccountGuids(billNode, walletAccountNodes);
            SyncUpdateResult updateResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncUpdateBill(billNode, bookGuid, guidStr), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (updateResult != null && updateResult.isResult()) {
                billNode.getRecordNode().setUpdate_status(2);
                if (billNode.getAttachments() != null) {
                    billNode.setAttachment(PinkJSON.toJSON(billNode.getAttachments()).toString());
                }
                accountBookStorage.update(billNode);
                SPUtils.put(context, "sync_bill_usn_" + PeopleNodeManager.getInstance().getUid(), updateResult.getLastUSN());
            }
        }
    }

    /**
     * Deletes each queued bill on the server by its objectId and removes the local row only after
     * the server confirms it.
     */
    private void deleteBills() {
        List<AccountBookNode> syncNeedDelete = accountBookStorage.querySyncAndDelete();
        if (syncNeedDelete == null || syncNeedDelete.size() == 0) {
            return;
        }
        for (AccountBookNode bookNode : syncNeedDelete) {
            SyncUpdateResult deleteData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncDeleteData(bookNode.getRecordNode().getObjectId()), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (deleteData != null && deleteData.isResult()) {
                accountBookStorage.delete(bookNode);
                SPUtils.put(context, "sync_bill_usn_" + PeopleNodeManager.getInstance().getUid(), deleteData.getLastUSN());
            }
        }
    }

    /**
     * Loads the types under the account id no_choose_account for the pull. Unlike types and bills,
     * there is no early return, so push, update and delete run even when that list is empty.
     */
    private void syncWantPurchases() {
        List<AccountTypeNode> typeNodes = accountTypeStorage.queryAll("no_choose_account");
        //pull
        if (!localUpdate) {
            pullWantPurchases(typeNodes);
        }
        //push
        pushWantPurchases();
        //update
        updateWantPurchases();
        //delete
        deleteWantPurchases();
    }

    /**
     * Paged like the other pulls. Each page goes to wantPurchaseStorage.create together with
     * fullSync and the preloaded types, and the USN is stored after each page it accepts.
     */
    private void pullWantPurchases(List<AccountTypeNode> typeNodes) {
        long usn = SPUtils.getLong(context, "sync_want_purchase_usn_" + PeopleNodeManager.getInstance().getUid());
        SyncPullData syncPullData;
        int count = NetUtils.isWifi(context) ? 400 : 100;
        do {
            syncPullData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPull(usn, count, SyncRecode.WANT_PURCHASE, fullSync), new BaseResponseHandler<>(context, SyncPullData.class));
            if (syncPullData == null)
                return;
            List<SyncRecode> records = syncPullData.getRecords();
            if (records == null || records.size() == 0) {
                return;
            }
            if (!wantPurchaseStorage.create(records, fullSync, typeNodes)) {
                return;
            }
            usn = syncPullData.getChunkHighUSN();
            SPUtils.put(context, "sync_want_purchase_usn_" + PeopleNodeManager.getInstance().getUid(), usn);
        } while (syncPullData.getRecords() != null && syncPullData.getRecords().size() == count);
    }

    /**
     * Sends each unsynced want purchase. A returned guid becomes its objectId with sync_status 1
     * and update_status 2, and the returned USN is stored.
     */
    private void pushWantPurchases() {
        List<WantPurchaseNode> wantPurchaseNodes = wantPurchaseStorage.queryNotSync();
        if (wantPurchaseNodes == null || wantPurchaseNodes.size() == 0) {
            return;
        }
        for (WantPurchaseNode wantPurchaseNode : wantPurchaseNodes) {
            SyncPushResult pushResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPushWantPurchase(wantPurchaseNode), new BaseResponseHandler<>(context, SyncPushResult.class));
            if (pushResult != null && !TextUtils.isEmpty(pushResult.getGuid())) {
                wantPurchaseNode.getRecordNode().setObjectId(pushResult.getGuid());
                wantPurchaseNode.getRecordNode().setSync_status(1);
                wantPurchaseNode.getRecordNode().setUpdate_status(2);
                wantPurchaseStorage.update(wantPurchaseNode);
                SPUtils.put(context, "sync_want_purchase_usn_" + PeopleNodeManager.getInstance().getUid(), pushResult.getUSN());
            }
        }
    }

    /**
     * Sends each edited want purchase. Only a true result sets update_status 2 and stores the last
     * USN.
     */
    private void updateWantPurchases() {
        List<WantPurchaseNode> wantPurchaseNodes = wantPurchaseStorage.querySyncAndUpdate();
        if (wantPurchaseNodes == null || wantPurchaseNodes.size() == 0) {
            return;
        }
        for (WantPurchaseNode wantPurchaseNode : wantPurchaseNodes) {
            SyncUpdateResult updateResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncUpdateWantPurchase(wantPurchaseNode), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (updateResult != null && updateResult.isResult()) {
                wantPurchaseNode.getRecordNode().setUpdate_status(2);
                wantPurchaseStorage.update(wantPurchaseNode);
                SPUtils.put(context, "sync_want_purchase_usn_" + PeopleNodeManager.getInstance().getUid(), updateResult.getLastUSN());
            }
        }
    }

    /**
     * Deletes each queued want purchase on the server by its objectId and removes it locally only
     * after the server confirms.
     */
    private void deleteWantPurchases() {
        List<WantPurchaseNode> wantPurchaseNodes = wantPurchaseStorage.querySyncAndDelete();
        if (wantPurchaseNodes == null || wantPurchaseNodes.size() == 0) {
            return;
        }
        for (WantPurchaseNode wantPurchaseNode : wantPurchaseNodes) {
            SyncUpdateResult deleteData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncDeleteData(wantPurchaseNode.getRecordNode().getObjectId()), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (deleteData != null && deleteData.isResult()) {
                wantPurchaseStorage.delete(wantPurchaseNode);
                SPUtils.put(context, "sync_want_purchase_usn_" + PeopleNodeManager.getInstance().getUid(), deleteData.getLastUSN());
            }
        }
    }

    /**
     * Runs the full pull, push, update and delete sequence on every run, whatever syncObject is.
     */
    private void syncEventDays() {
        //pull
        if (!localUpdate) {
            pullEventDays();
        }
        //push
        pushEventDays();
        //update
        updateEventDays();
        //delete
        deleteEventDays();
    }

    /**
     * Paged like the other pulls, but createForSync receives only the records and not the fullSync
     * flag.
     */
    private void pullEventDays() {
        long usn = SPUtils.getLong(context, "sync_event_day_usn_" + PeopleNodeManager.getInstance().getUid());
        SyncPullData syncPullData;
        int count = NetUtils.isWifi(context) ? 400 : 100;
        do {
            syncPullData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPull(usn, count, SyncRecode.EVENT_DAY, fullSync), new BaseResponseHandler<>(context, SyncPullData.class));
            if (syncPullData == null)
                return;
            List<SyncRecode> records = syncPullData.getRecords();
            if (records == null || records.size() == 0) {
                return;
            }
            if (!eventDayStorage.createForSync(records)) {
                return;
            }
            usn = syncPullData.getChunkHighUSN();
            SPUtils.put(context, "sync_event_day_usn_" + PeopleNodeManager.getInstance().getUid(), usn);
        } while (syncPullData.getRecords() != null && syncPullData.getRecords().size() == count);
    }

    /**
     * Sends each unsynced event day. A returned guid becomes its objectId with sync_status 1 and
     * update_status 2, and the returned USN is stored.
     */
    private void pushEventDays() {
        List<EventDayNode> eventDayNodes = eventDayStorage.queryNotSync();
        if (eventDayNodes == null || eventDayNodes.size() == 0) {
            return;
        }
        for (EventDayNode eventDayNode : eventDayNodes) {
            SyncPushResult pushResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncPushEventDay(eventDayNode), new BaseResponseHandler<>(context, SyncPushResult.class));
            if (pushResult != null && !TextUtils.isEmpty(pushResult.getGuid())) {
                eventDayNode.getRecordNode().setObjectId(pushResult.getGuid());
                eventDayNode.getRecordNode().setSync_status(1);
                eventDayNode.getRecordNode().setUpdate_status(2);
                eventDayStorage.update(eventDayNode);
                SPUtils.put(context, "sync_event_day_usn_" + PeopleNodeManager.getInstance().getUid(), pushResult.getUSN());
            }
        }
    }

    /**
     * Sends each edited event day. A true result sets update_status 2 and stores the last USN;
     * otherwise the row stays queued.
     */
    private void updateEventDays() {
        List<EventDayNode> eventDayNodes = eventDayStorage.querySyncAndUpdate();
        if (eventDayNodes == null || eventDayNodes.size() == 0) {
            return;
        }
        for (EventDayNode eventDayNode : eventDayNodes) {
            SyncUpdateResult updateResult = HttpClient.getInstance().syncEnqueue(SyncBuild.syncUpdateEventDay(eventDayNode), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (updateResult != null && updateResult.isResult()) {
                eventDayNode.getRecordNode().setUpdate_status(2);
                eventDayStorage.update(eventDayNode);
                SPUtils.put(context, "sync_event_day_usn_" + PeopleNodeManager.getInstance().getUid(), updateResult.getLastUSN());
            }
        }
    }

    /**
     * Deletes each queued event day on the server by its objectId. The local row is removed only
     * after the server confirms, so an unconfirmed delete is retried on a later run.
     */
    private void deleteEventDays() {
        List<EventDayNode> eventDayNodes = eventDayStorage.querySyncAndDelete();
        if (eventDayNodes == null || eventDayNodes.size() == 0) {
            return;
        }
        for (EventDayNode eventDayNode : eventDayNodes) {
            SyncUpdateResult deleteData = HttpClient.getInstance().syncEnqueue(SyncBuild.syncDeleteData(eventDayNode.getRecordNode().getObjectId()), new BaseResponseHandler<>(context, SyncUpdateResult.class));
            if (deleteData != null && deleteData.isResult()) {
                eventDayStorage.delete(eventDayNode);
                SPUtils.put(context, "sync_event_day_usn_" + PeopleNodeManager.getInstance().getUid(), deleteData.getLastUSN());
            }
        }
    }
}
