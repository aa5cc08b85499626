/*
 * Stores and reads bills (account_book rows) together with the generic record rows that index
 * them: a bill's record has type 1 and its second_id holds the bill's id, while category rows sit
 * behind type 2 records that the raw SQL joins in the same way. Writes go through create, which
 * inserts the bill before its record. The two createList overloads merge server data inside one
 * transaction: they delete any matching local bill and then recreate it from the incoming copy.
 * Most readers ask recordDao for records through a filter map and then load each bill in
 * toBillNodes, whose loadType picks the DAO lookup and the extra objects that lookup reads. Others
 * build raw SQL that joins a bill subquery to a category subquery, and queryRawBills maps each row
 * by column position. The filters read the shared FApplication.childAccountId and the current uid
 * from PeopleNodeManager on every call, so changing either changes later results.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.sync.GroupBillNode;
import com.alvovik.account.base.net.net.node.sync.GroupDataNode;
import com.alvovik.account.base.net.net.node.sync.SyncBookNode;
import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.db.dao.AccountBookDao;
import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.calendar2.CalendarDayNode;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 清单
 */
public class AccountBookStorage extends BaseStorage<AccountBookNode> {

    /**
     * The LOAD_* codes tell toBillNodes which accountBookDao lookup to run and how to read its
     * objects array: LOAD_BY_ID reads nothing, LOAD_BY_ID_AND_INT an int in slot 0,
     * LOAD_BY_ID_AND_STRING and LOAD_BY_ID_AND_NOTE a String in slot 0,
     * LOAD_BY_ID_AND_NOTE_AND_INT an int then the note, LOAD_BY_ID_AND_NOTE_TYPE a String then a
     * List, and LOAD_BY_ID_AND_NOTE_TYPE_AND_INT an int, a String and a List, in that order.
     */
    private static final int LOAD_BY_ID = 0x1;
    private static final int LOAD_BY_ID_AND_INT = 0x2;
    private static final int LOAD_BY_ID_AND_STRING = 0x3;
    private static final int LOAD_BY_ID_AND_NOTE = 0x4;
    private static final int LOAD_BY_ID_AND_NOTE_AND_INT = 0x5;
    private static final int LOAD_BY_ID_AND_NOTE_TYPE = 0x6;
    private static final int LOAD_BY_ID_AND_NOTE_TYPE_AND_INT = 0x7;
    /**
     * LOAD_WITH_EVENT_DAY expects an EventDayStorage in slot 0. LOAD_WITH_WALLET_ACCOUNT expects
     * an EventDayStorage in slot 0 and a WalletAccountStorage in slot 1. Both drop a bill whose
     * linked event day, or for the wallet mode whose wallet, cannot be found.
     */
    private static final int LOAD_WITH_EVENT_DAY = 0x8;
    private static final int LOAD_WITH_WALLET_ACCOUNT = 0x9;

    /**
     * Bill DAO used for inserts, per-id lookups and sums; its helper's connection source is the
     * one every transaction in this class runs on.
     */
    private AccountBookDao accountBookDao;
    private AccountStorage accountStorage;

    public AccountBookStorage(Context context) {
        super(context, AccountBookNode.class, 1);

        // An SQLException while building the DAOs is printed and swallowed, so the constructor
        // never throws it and the fields it did not reach stay null.
        try {
            this.accountBookDao = new AccountBookDao(context);
            this.accountStorage = new AccountStorage(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseDao getBaseDao() {
        return accountBookDao;
    }

    private Map<String, Object> defaultQueryMap() {
        // Default filter for bill records (type 1). It applies the selected child account when
        // FApplication.childAccountId is set and leaves out walletAccountInnerBill rows. It also
        // keeps only accountBookType 0, so the bills that toBillNodes links to event days
        // (accountBookType 1) are excluded.
        Map<String, Object> map = new HashMap<>();

        map.put(RecordNode.TYPE, 1);
        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            map.put(RecordNode.ACCOUNT_ID, FApplication.childAccountId);
        }
        map.put("walletAccountInnerBill", 0);
        map.put("accountBookType", 0);

        return map;
    }

    private Map<String, Object> billQueryMap() {
        // Same as defaultQueryMap but without the accountBookType entry, so bills of both book
        // types come back; the calendar readers use it so that event-day bills reach them.
        Map<String, Object> map = new HashMap<>();

        map.put(RecordNode.TYPE, 1);
        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            map.put(RecordNode.ACCOUNT_ID, FApplication.childAccountId);
        }
        map.put("walletAccountInnerBill", 0);

        return map;
    }

    private Map<String, Object> accountQueryMap(String accountId) {
        // Like defaultQueryMap, but it uses the given account id in place of
        // FApplication.childAccountId, which is ignored here even when set; a null accountId goes
        // into the map as is.
        Map<String, Object> map = new HashMap<>();

        map.put(RecordNode.TYPE, 1);
        map.put(RecordNode.ACCOUNT_ID, accountId);
        map.put("walletAccountInnerBill", 0);
        map.put("accountBookType", 0);

        return map;
    }

    private Map<String, Object> childAccountQueryMap() {
        // Holds the same entries as billQueryMap; only the insertion order differs, and a HashMap
        // does not keep insertion order.
        Map<String, Object> map = new HashMap<>();

        map.put(RecordNode.TYPE, 1);
        map.put("walletAccountInnerBill", 0);
        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            map.put(RecordNode.ACCOUNT_ID, FApplication.childAccountId);
        }

        return map;
    }

    private Map<String, Object> groupQueryMap(String group_id) {
        // Only the type and group_id are fixed here, with no account, wallet or book-type filter.
        // The plain sync readers pass null for group_id and the *Intimate variants pass a group
        // id.
        Map<String, Object> map = new HashMap<>();

        map.put(RecordNode.TYPE, 1);
        map.put("group_id", group_id);

        return map;
    }

    private Map<String, Object> otherBookQueryMap(String bookBelongOther) {
        // Selects event-day bills (accountBookType 1) filed under the given book_belong_other
        // value, without walletAccountInnerBill rows.
        Map<String, Object> map = new HashMap<>();

        map.put(RecordNode.TYPE, 1);
        map.put("walletAccountInnerBill", 0);
        map.put("accountBookType", 1);
        map.put("book_belong_other", bookBelongOther);

        return map;
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside the surrounding '...' literal: it's
        // becomes it''s. A null value stays null, and string concatenation then writes the text
        // null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean create(AccountBookNode bill) {
        // The geo node is serialized into the lbs column on every insert. With no geo node lbs
        // becomes the empty string, which is the value queryForLbs filters out.
        GeoNode geoNode = bill.getGeoNode();
        if (geoNode == null) {
            bill.setLbs("");
        } else {
            bill.setLbs("" + PinkJSON.toJSON(geoNode));
        }

        RecordNode recordNode = bill.getRecordNode();

        // The bill row is inserted first because its generated id, returned here, becomes the
        // record's second_id. A return of -1 means the insert failed, and then no record is
        // written.
        int second_id = accountBookDao.create(bill);

        if (second_id == -1) {
            return false;
        } else {
            int success;

            recordNode.setSecond_id(second_id);
            recordNode.setType(1);
            // The account id is settled by three rules applied in order, each later one overriding
            // the earlier ones. An empty id falls back to FApplication.childAccountId, a
            // wallet-type record (walletAccountType not 0) gets default_account, and an event-day
            // bill (accountBookType 1) gets null. For example, a record with walletAccountType 4
            // and accountBookType 1 ends with account_id null.
            if (TextUtils.isEmpty(recordNode.getAccount_id())) {
                recordNode.setAccount_id(FApplication.childAccountId);
            }
            if (recordNode.getWalletAccountType() != 0)
                recordNode.setAccount_id("default_account");
            if (recordNode.getAccountBookType() == 1)
                recordNode.setAccount_id(null);
            // recordDao.create also signals failure with -1, and that decides the return value
            // below.
            success = recordDao.create(recordNode);

            //判断添加的记录是否属于临时账本
            if ("temp_account".equals(recordNode.getAccount_id())
                    && bill.getRecordNode().getWalletAccountType() == 0) {
                // Only a plain bill (walletAccountType 0) stored under temp_account triggers this
                // step. One fresh UUID is handed to RecordStorage.updateTempAccount and sent on
                // RxBus with event code 1063, so the storage and the listeners see the same id.
                String uuid = IOLib.UUID();
                RecordStorage rs = new RecordStorage(context);
                rs.updateTempAccount(uuid);
                RxBus.getDefault().send(new RxBusEvent(1063, uuid));
            }

            return success == -1 ? false : true;
        }
    }

    /**
     * Merges a batch of synced bills in one transaction. For each record it removes the matching
     * local bill unless the local copy must win, and it recreates the bill from server data when
     * the server status is 0. Returns false only when the transaction ends in SQLException, which
     * rolls back the whole batch; skipped records do not affect the result.
     */
    public boolean createList(final List<AccountNode> true_accounts,
                           final List<AccountTypeNode> true_categories,
                           final List<WalletAccountNode> true_wallets,
                           final List<SyncRecode> sync_recode,
                           final boolean isSync) {

        try {
            // ORMLite's callInTransaction commits when call returns and rolls back when it throws.
            // It rethrows non-SQL exceptions wrapped in SQLException, so the catch below covers
            // both kinds.
            TransactionManager.callInTransaction(accountBookDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (SyncRecode record : sync_recode) {

                        SyncBookNode syncBookNode = (SyncBookNode) record.sync2Model();
                        // A record that does not convert to a SyncBookNode is skipped without
                        // touching local data.
                        if (syncBookNode == null) {
                            continue;
                        }
                        //搜索是否存在同一条流水
                        AccountBookNode bookNode = queryForSyncRemoveRepeat(syncBookNode.getData_uuid(), syncBookNode.getGuid());

                        //如果存在,并且流水不等于删除
                        boolean isDiffBook = false;
                        // isDiffBook marks a local copy that must survive. It can only be set
                        // during sync (isSync) and only when the server copy is live (status 0).
                        // It is true when the local bill was modified (sync_status 1 with
                        // update_status 1) or deleted locally (sync_status 2). Example: a local
                        // record with sync_status 1 and update_status 0 gives false, so it is
                        // replaced.
                        if (bookNode != null) {
                            if (isSync) {
                                if (syncBookNode.getStatus() == 0) {
                                    //如果本地修改
                                    isDiffBook = bookNode.getRecordNode().getSync_status() == 1 &&
                                            bookNode.getRecordNode().getUpdate_status() == 1;
                                    //如果本地删除
                                    if (bookNode.getRecordNode().getSync_status() == 2) {
                                        isDiffBook = true;
                                    }
                                }

                            }

                            if (!isDiffBook) {
                                // In every other case the local bill is deleted with sync_status
                                // forced to 0 first, the same pattern deleteConfirm and the group
                                // overload use.
                                bookNode.getRecordNode().setSync_status(0);
                                delete(bookNode);
                            }
                        }

                        // A server record with a non-zero status is only removed locally and never
                        // recreated. A surviving local copy also blocks recreation, so no second
                        // copy of the bill is created.
                        if (syncBookNode.getStatus() == 0 && !isDiffBook) {
                            // Wallet guids are resolved against true_wallets before the branch;
                            // ordinary bills pass only slot 0 to the constructor.
                            String[] wallet_account_guid = NodeUtil.getWalletAccountGuids(syncBookNode, true_wallets);

                            if (syncBookNode.getWalletAccountType() == 0) {
                                // An ordinary bill needs a local account, so with an empty or null
                                // true_accounts the record is skipped.
                                if (true_accounts == null || true_accounts.size() == 0) {
                                    continue;
                                }
                                // The server account guid is mapped to a local account id. When
                                // nothing matches, the first account in true_accounts receives the
                                // bill.
                                String true_accountId = NodeUtil.getAccountAccountId(true_accounts, syncBookNode.getAccount_guid());
                                if (TextUtils.isEmpty(true_accountId)) {
                                    true_accountId = true_accounts.get(0).getRecordNode().getAccount_id();
                                }

                                // Event-day bills get no account and no wallet: the guid array
                                // becomes three nulls and the account id null. This matches the
                                // null account_id that create forces for accountBookType 1.
                                if (syncBookNode.getAccountBookType() == 1) {
                                    wallet_account_guid = new String[3];
                                    true_accountId = null;
                                }

                                syncBookNode.setAccount_guid(true_accountId);

                                AccountTypeNode categoryNode = null;

                                // Only ordinary-book bills look up a category. For event-day
                                // bills, or when no category matches, the identifier stays empty.
                                if (syncBookNode.getAccountBookType() == 0) {
                                    categoryNode = NodeUtil.getTypeNode(true_accountId, true_categories, syncBookNode.getSystem_id(), syncBookNode.getType_guid(), syncBookNode.getCategory());
                                }
                                String identifier = categoryNode != null ? categoryNode.getIdentifier() : "";
                                AccountBookNode accountBookNode = new AccountBookNode(syncBookNode, identifier, wallet_account_guid[0]);
                                create(accountBookNode);
                            } else {
                                // Wallet-type records are pinned to default_account. The
                                // constructor receives the whole wallet guid array in place of a
                                // category identifier.
                                syncBookNode.setAccount_guid("default_account");
                                AccountBookNode accountBookNode = new AccountBookNode(syncBookNode, wallet_account_guid);
                                create(accountBookNode);
                            }

                        }
                    }

                    return null;
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Applies group bills from the server in one transaction, matching each local bill by objectId
     * against the bill guid. Unlike the sync overload there is no local-wins check and no return
     * value. A matched local bill is always deleted, and only live (status 0) ordinary bills with
     * a category that can be found are recreated. An SQLException is printed after the batch is
     * rolled back.
     */
    public void createList(final List<GroupDataNode> group_book,
                           final List<AccountNode> mAccounts,
                           final List<AccountTypeNode> mCategories,
                           final List<WalletAccountNode> mWallets) {
        try {
            TransactionManager.callInTransaction(accountBookDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (GroupDataNode node : group_book) {
                        GroupBillNode bill = (GroupBillNode) node.type2Model();
                        // A node whose type2Model result is null is skipped, and any local copy of
                        // it is left alone.
                        if (bill == null) {
                            continue;
                        }

                        AccountBookNode accountBookNode = queryForObjectId(bill.getGuid());

                        if (accountBookNode != null) {
                            accountBookNode.getRecordNode().setSync_status(0);
                            delete(accountBookNode);
                        }

                        if (bill.getStatus() == 0) {

                            String account_guid = NodeUtil.getAccountAccountId(mAccounts, bill.getAccount_guid());


                            // A missing mapping and a default_account mapping both fall back to
                            // the first account in mAccounts. So mAccounts must hold at least one
                            // account whenever a live bill arrives.
                            if (TextUtils.isEmpty(account_guid) || "default_account".equals(account_guid)) {
                                account_guid = mAccounts.get(0).getRecordNode().getAccount_id();
                            }

                            bill.setAccount_guid(account_guid);

                            String[] wallet_account_guids = NodeUtil.getWalletAccountGuids(bill, mWallets);

                            String identifier;

                            // Wallet-type group bills (walletAccountType not 0) are not recreated
                            // here, and neither are bills whose category cannot be found. Any
                            // local copy of such a bill was already deleted above.
                            if (bill.getWalletAccountType() == 0) {
                                AccountTypeNode categoryNode = NodeUtil.getTypeNode(account_guid, mCategories, bill.getSystem_id(), bill.getType_guid(), bill.getCategory());

                                if (categoryNode != null) {
                                    identifier = categoryNode.getIdentifier();

                                    // The first attachment's incoming path is treated as a server
                                    // path: it is copied to serverPath, the local path is emptied
                                    // and updateStatus is set to 1.
                                    if (bill.getFirstAtt() != null) {
                                        String path = bill.getFirstAtt().getPath();
                                        bill.getFirstAtt().setServerPath(path);
                                        bill.getFirstAtt().setPath("");
                                        bill.getFirstAtt().setUpdateStatus(1);
                                    }

                                    AccountBookNode temp = new AccountBookNode(bill, identifier, wallet_account_guids[0]);
                                    create(temp);
                                }

                            }

                        }
                    }
                    return null;
                }
            });


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every given bill in one transaction, forcing sync_status to 0 on each before delete.
     * A null list does nothing. An SQLException rolls back the batch and is printed, not rethrown.
     */
    public void deleteConfirm(final List<AccountBookNode> accountBookNodes) {
        if (accountBookNodes == null) {
            return;
        }

        try {
            TransactionManager.callInTransaction(accountBookDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (AccountBookNode accountBookNode : accountBookNodes) {
                        accountBookNode.getRecordNode().setSync_status(0);

                        delete(accountBookNode);
                    }
                    return null;
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean delete(AccountBookNode bill) {
        // Photo files listed in photoPaths are deleted from disk first, and then the inherited
        // delete runs.
        FileUtil.deleteFile(bill.getPhotoPaths());

        return super.delete(bill);
    }

    @Override
    public boolean update(AccountBookNode bill) {
        // Serializes the geo node exactly as create does, so setting a new GeoNode on the bill is
        // enough for update to store it; a null geo node clears lbs.
        GeoNode geoNode = bill.getGeoNode();
        if (geoNode == null) {
            bill.setLbs("");
        } else {
            bill.setLbs("" + PinkJSON.toJSON(geoNode));
        }

        return super.update(bill);
    }

    public List<AccountBookNode> queryAll(String id) {
        // Takes records of the given account from queryNotSyncDelete and loads each bill by plain
        // id. Like every toBillNodes caller, it returns null rather than an empty list when no
        // record matches.
        List<RecordNode> recordNodes = recordDao.queryNotSyncDelete(accountQueryMap(id));

        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    public long countOf(String accountId) {
        // Counts records under the same account filter without loading any bill; the overload
        // below also passes the time range to the DAO.
        return recordDao.countOf(accountQueryMap(accountId));
    }

    public long countOf(String accountId, long startTime, long endTime) {
        return recordDao.countOf(accountQueryMap(accountId), startTime, endTime);
    }

    public List<AccountBookNode> queryPager(long pageIndex, long pageSize) {
        // Home timeline page. Both storages go in the slot order LOAD_WITH_WALLET_ACCOUNT reads:
        // EventDayStorage first, WalletAccountStorage second. A page can hold fewer than pageSize
        // bills when event days or wallets are missing or hidden.
        List<RecordNode> recordNodes = recordDao.queryHomeLineBill(pageIndex, pageSize);

        return toBillNodes(recordNodes, LOAD_WITH_WALLET_ACCOUNT, new Object[]{
                new EventDayStorage(context), new WalletAccountStorage(context)
        });
    }

    public List<AccountBookNode> queryPager(String accountId, long pageIndex, long pageSize) {
        List<RecordNode> recordNodes = recordDao.queryChildAccountPager(accountQueryMap(accountId), pageIndex, pageSize);

        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> queryPager(long pageIndex, long pageSize, int uid) {
        Map<String, Object> data_map = defaultQueryMap();
        // For the current user the filter is the comma list uid,0 under data_belong_user_where_in,
        // which also takes in bills with data_belong_user 0. Any other member gets an exact
        // data_belong_user match. Example: current uid 7 gives 7,0, while member 9 gives
        // data_belong_user 9.
        if (uid == PeopleNodeManager.getInstance().getUid()) {
            data_map.put("data_belong_user_where_in", uid + "," + 0);
        } else {
            data_map.put("data_belong_user", uid);
        }

        List<RecordNode> recordNodes = recordDao.queryNotSyncDeleteLimit(data_map, pageIndex, pageSize);

        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    /**
     * 方法名    : queryNotSync
     * 功能描述 : 获得所有未上传成功的消费数据 并且不是删除的
     */
    @Override
    public List<AccountBookNode> queryNotSync() {
        // groupQueryMap(null) puts a null group_id into the filter; the *Intimate variants put the
        // given group id instead and load bills the same way.
        List<RecordNode> list = recordDao.queryNotSync(groupQueryMap(null));
        return toBillNodes(list, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> queryNotSyncIntimate(String group_id) {
        List<RecordNode> list = recordDao.queryNotSync(groupQueryMap(group_id));
        return toBillNodes(list, LOAD_BY_ID, new Object[]{});
    }

    /**
     * 方法名    : querySyncAndUpdate
     * 功能描述 : 获得所有已上传 并且需要修改的数据
     */
    @Override
    public List<AccountBookNode> querySyncAndUpdate() {
        List<RecordNode> list = recordDao.querySyncAndUpdate(groupQueryMap(null));
        return toBillNodes(list, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> querySyncAndUpdateIntimate(String group_id) {
        List<RecordNode> list = recordDao.querySyncAndUpdate(groupQueryMap(group_id));
        return toBillNodes(list, LOAD_BY_ID, new Object[]{});
    }

    /**
     * 方法名    : querySyncAndDelete
     * 功能描述 : 所有已上传 并且需要删除的数据
     */
    @Override
    public List<AccountBookNode> querySyncAndDelete() {
        List<RecordNode> list = recordDao.querySyncAndDelete(groupQueryMap(null));
        return toBillNodes(list, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> querySyncAndDeleteIntimate(String group_id) {
        List<RecordNode> list = recordDao.querySyncAndDelete(groupQueryMap(group_id));
        return toBillNodes(list, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> queryForTimeForCalendar(long startTime, long endTime) {
        // billQueryMap keeps event-day bills. LOAD_WITH_EVENT_DAY attaches each one's EventDayNode
        // and drops it when its event day no longer exists; ordinary bills pass through.
        List<RecordNode> recordNodes = recordDao.queryForTimeOrderByBookType(startTime, endTime, billQueryMap());

        return toBillNodes(recordNodes, LOAD_WITH_EVENT_DAY, new Object[]{
                new EventDayStorage(context)
        });
    }

    public List<AccountBookNode> queryForTime(long startTime, long endTime, int money_type) {
        // money_type is passed to accountBookDao.queryForId for each record, and a record for
        // which that lookup returns null is skipped.
        List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, defaultQueryMap());

        return toBillNodes(recordNodes, LOAD_BY_ID_AND_INT, new Object[]{money_type});
    }

    public List<AccountBookNode> queryForTime(long startTime, long endTime, int money_type, boolean isSelectAllBook, List<String> accountId) {
        // With all books selected this is the plain queryForTime. Otherwise the active child
        // account wins, and only without one are the given account ids joined into a comma list
        // stored under the ACCOUNT_ID key with a _where_in suffix. Example: [a, b] builds a,b, and
        // the replace call cuts the trailing comma.
        if (isSelectAllBook) {
            return queryForTime(startTime, endTime, money_type);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(RecordNode.TYPE, 1);
            if (!TextUtils.isEmpty(FApplication.childAccountId)) {
                map.put(RecordNode.ACCOUNT_ID, FApplication.childAccountId);
            } else {
                StringBuilder sb = new StringBuilder();
                for (String s : accountId) {
                    sb.append(s);
                    sb.append(",");
                }
                sb.replace(sb.length() - 1, sb.length(), "");
                map.put(RecordNode.ACCOUNT_ID + "_where_in", sb.toString());
            }
            map.put("walletAccountInnerBill", 0);
            map.put("accountBookType", 0);
            List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, map);
            return toBillNodes(recordNodes, LOAD_BY_ID_AND_INT, new Object[]{money_type});
        }
    }

    public List<AccountBookNode> queryForTimeAllBook(long startTime, long endTime) {
        // This range query spans every account and both wallet flags: only type 1 and
        // eventBillStatus 0 restrict the records, so walletAccountInnerBill rows are included
        // here.
        Map<String, Object> map = new HashMap<>();
        map.put(RecordNode.TYPE, 1);
        map.put("eventBillStatus", 0);
        List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, map);
        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> queryForTimeBook(long startTime, long endTime) {
        // The default filter without the accountBookType restriction, so event-day bills of the
        // current scope are included.
        List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, childAccountQueryMap());

        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    public String getSumMoneyTime(int money_type, long startTime, long endTime) {
        // Sums bill amounts of one money_type for the current user in a time range with one SQL
        // aggregate. Locally deleted records (sync_status 2), wallet inner bills and event-day
        // bills are left out. The child account filter applies when one is set.
        int uid = PeopleNodeManager.getInstance().getUid();

        String foutSum = "0";

        try {
            StringBuilder sb = new StringBuilder();
            // Amounts are multiplied by 1000 in SQL and read back as a LONG, then divided by 1000
            // through ArithUtil with 2 as its last argument. Example: bills of 12.5 and 3.25 give
            // 15750 from the query and 15.75 here.
            sb.append("select sum(account_book.money * 1000) from record inner join account_book as account_book ")
                    .append("on record.user_id = " + uid + " and record.type = 1 and record.sync_status != 2 ");
            if (!TextUtils.isEmpty(FApplication.childAccountId)) {
                // Only childAccountId is quoted text, so it alone goes through escapeSql; uid,
                // times and money_type are numbers concatenated as they are.
                sb.append("and record.account_id = '" + escapeSql(FApplication.childAccountId) + "' ");
            }
            sb.append("and record.walletAccountInnerBill = 0 and record.accountBookType = 0 and record.ymd_hms between " + startTime + " and " + endTime + " ");
            sb.append("and record.second_id = account_book.id and account_book.money_type = " + money_type);


            GenericRawResults<Object[]> rawResults = recordDao.getDao().queryRaw(sb.toString(), new DataType[]{DataType.LONG});

            // An aggregate query returns one row, and SUM is null when no row matched, in which
            // case the default 0 is returned; an SQLException also leaves 0.
            Object[] values = rawResults.getFirstResult();

            if (values[0] != null)
                foutSum = ArithUtil.div(values[0].toString(), "1000", 2);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return foutSum;
    }

    /**
     * This is getSumMoneyTime for the bills that queryPager(pageIndex, pageSize, uid) lists: only
     * those of member uid, and for the current user also those with data_belong_user 0.
     */
    public String getSumMoneyTime(int money_type, long startTime, long endTime, int uid) {
        // userId is the logged-in owner of the records, while uid is the member whose bills are
        // summed. Every value is a bound ? parameter, and args must be added in the same order as
        // the placeholders they fill.
        int userId = PeopleNodeManager.getInstance().getUid();

        String foutSum = "0";

        try {
            List<String> args = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            sb.append("select sum(account_book.money * 1000) from record inner join account_book as account_book ")
                    .append("on record.user_id = ? and record.type = 1 and record.sync_status != 2 ");
            args.add(String.valueOf(userId));
            if (!TextUtils.isEmpty(FApplication.childAccountId)) {
                sb.append("and record.account_id = ? ");
                args.add(FApplication.childAccountId);
            }
            sb.append("and record.data_belong_user in (?, ?) ");
            args.add(String.valueOf(uid));
            // The second IN value is 0 only when uid is the current user; otherwise uid is
            // repeated. So member 9 gives in (9, 9) and current user 7 gives in (7, 0).
            args.add(String.valueOf(uid == userId ? 0 : uid));
            sb.append("and record.walletAccountInnerBill = 0 and record.accountBookType = 0 and record.ymd_hms between ? and ? ");
            args.add(String.valueOf(startTime));
            args.add(String.valueOf(endTime));
            sb.append("and record.second_id = account_book.id and account_book.money_type = ?");
            args.add(String.valueOf(money_type));

            GenericRawResults<Object[]> rawResults = recordDao.getDao().queryRaw(sb.toString(), new DataType[]{DataType.LONG},
                    args.toArray(new String[0]));

            Object[] values = rawResults.getFirstResult();

            if (values[0] != null)
                foutSum = ArithUtil.div(values[0].toString(), "1000", 2);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return foutSum;
    }

    public String getSumMoney(int moneyType) {
        // Adds amounts in Java, not in SQL. Each record from the default filter loads its bill
        // through queryForIdColumns with moneyType, and records with no bill are skipped. An
        // amount that fails to parse is skipped too. No records returns 0.00, which is also the
        // starting total.
        List<RecordNode> recordNodes = recordDao.queryColumns(defaultQueryMap());

        String foutSum = "0.00";

        if (ActivityLib.isEmpty(recordNodes)) {
            return "0.00";
        }

        for (RecordNode recordNode : recordNodes) {
            AccountBookNode node = accountBookDao.queryForIdColumns(recordNode.getSecond_id(), moneyType);
            if (node == null) {
                continue;
            }
            try {
                foutSum = ArithUtil.add(foutSum, node.getMoney(), 2) + "";
            } catch (NumberFormatException ignored) {

            }
        }

        return foutSum;
    }

    public String getSumMoneyAccount(String account, int moneyType) {
        // Delegates the sum for one account and money type to the bill DAO.
        return accountBookDao.getSumMoneyForAccount(account, moneyType);
    }

    public List<AccountBookNode> queryForTimeAndNote(long startTime, long endTime, String note) {
        // Without a note, the int lookup runs with 0 hard-wired as its argument. With a note, the
        // note lookup runs and no money type is passed.
        List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, defaultQueryMap());

        if (TextUtils.isEmpty(note)) {
            return toBillNodes(recordNodes, LOAD_BY_ID_AND_INT, new Object[]{0});
        } else {
            return toBillNodes(recordNodes, LOAD_BY_ID_AND_NOTE, new Object[]{note});
        }
    }

    public List<AccountBookNode> queryForTimeAndNote(int money_type, long startTime, long endTime, String note) {
        // Same split as the overload above, but the caller's money_type reaches both lookups,
        // paired with the note when one is given.
        List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, defaultQueryMap());

        if (TextUtils.isEmpty(note)) {
            return toBillNodes(recordNodes, LOAD_BY_ID_AND_INT, new Object[]{money_type});
        } else {
            return toBillNodes(recordNodes, LOAD_BY_ID_AND_NOTE_AND_INT, new Object[]{money_type, note});
        }
    }

    public HashMap<String, Integer> queryTypeCount(String accountGuid) {
        // Delegates to the bill DAO, which returns counts keyed by String for the given account
        // guid.
        return accountBookDao.queryTypeCount(accountGuid);
    }

    public List<AccountBookNode> queryForEventDay(String bookBelongOther) {
        // Selects event-day bills under one book_belong_other value, which is the same key
        // toBillNodes uses to look up an EventDayNode.
        List<RecordNode> recordNodes = recordDao.queryNotSyncDelete(otherBookQueryMap(bookBelongOther));

        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    public List<AccountBookNode> queryForLbs() {

        // Joins two subqueries on identifier. bill holds the current user's ordinary, non-inner,
        // non-deleted bills of money_type 0 with a non-empty lbs. type holds category rows reached
        // through type 2 records. The two SELECT lists must keep the order queryRawBills reads by
        // index: 24 bill columns, 0 to 23, then 10 type columns, 24 to 33.
        int uid = PeopleNodeManager.getInstance().getUid();

        StringBuffer sb = new StringBuffer();
        sb.append("select record.id,record.second_id,record.type,")
                .append("record.sync_status,record.update_status,record.objectId,")
                .append("record.ymd_hms,record.create_time,record.account_id,")
                .append("record.user_id,record.update_time,record.walletAccountUUID,")
                .append("record.group_id,record.data_belong_user,")
                .append("book.id,book.note,book.money_type,book.identifier,book.attachment,")
                .append("book.lbs,book.money,book.label,book.billType,book.tagName from ")
                .append("record inner join ")
                .append("account_book as book ")
                .append("on record.user_id = " + uid + " ")
                .append("and record.type = 1 ")
                .append("and record.accountBookType = 0 ")
                .append("and record.walletAccountInnerBill = 0 and record.sync_status != 2 ")
                .append("and record.second_id = book.id ")
                .append("and book.money_type = 0 ")
                .append("and book.lbs is not null and book.lbs != ''");

        StringBuffer sb2 = new StringBuffer();
        sb2.append("select record.id,record.second_id,record.type,record.account_id,")
                .append("account_type.id,account_type.typeName,account_type.identifier,")
                .append("account_type.moneyType,account_type.typeIcon,account_type.systemId from record ")
                .append("inner join account_type on record.user_id = " + uid + " ")
                .append("and record.type = 2 ")
                .append("and record.second_id = account_type.id ");

        // select * over the two derived tables returns the bill columns first and the type columns
        // second, which is the layout queryRawBills expects. A bill whose identifier matches no
        // category row is dropped by the inner join.
        String sql = "select * from ( " + sb.toString() + " ) as bill "
                + "inner join (" + sb2.toString() + " ) as type "
                + "on bill.identifier = type.identifier";
        return queryRawBills(sql);
    }

    public List<AccountBookNode> queryForPhoto() {
        // Same layout as queryForLbs, but it keeps bills of any money type whose attachment is
        // neither null, empty nor the literal {}. The bill subquery orders them newest first by
        // ymd_hms.
        int uid = PeopleNodeManager.getInstance().getUid();

        StringBuffer sb = new StringBuffer();
        sb.append("select record.id,record.second_id,record.type,")
                .append("record.sync_status,record.update_status,record.objectId,")
                .append("record.ymd_hms,record.create_time,record.account_id,")
                .append("record.user_id,record.update_time,record.walletAccountUUID,")
                .append("record.group_id,record.data_belong_user,")
                .append("book.id,book.note,book.money_type,book.identifier,book.attachment,")
                .append("book.lbs,book.money,book.label,book.billType,book.tagName from ")
                .append("record inner join ")
                .append("account_book as book ")
                .append("on record.user_id = " + uid + " ")
                .append("and record.type = 1 ")
                .append("and record.accountBookType = 0 ")
                .append("and record.walletAccountInnerBill = 0 and record.sync_status != 2 ")
                .append("and record.second_id = book.id ")
                .append("and book.attachment is not null and book.attachment != '{}' and book.attachment != '' order by record.ymd_hms desc");

        StringBuffer sb2 = new StringBuffer();
        sb2.append("select record.id,record.second_id,record.type,record.account_id,")
                .append("account_type.id,account_type.typeName,account_type.identifier,")
                .append("account_type.moneyType,account_type.typeIcon,account_type.systemId from record ")
                .append("inner join account_type on record.user_id = " + uid + " ")
                .append("and record.type = 2 ")
                .append("and record.second_id = account_type.id ");

        String sql = "select * from ( " + sb.toString() + " ) as bill "
                + "inner join (" + sb2.toString() + " ) as type "
                + "on bill.identifier = type.identifier";

        return queryRawBills(sql);
    }

    /**
     * 方法名    : toBillNodes
     * 功能描述 : 按 loadType 将 record 转为流水, 查不到的流水被跳过
     */
    private List<AccountBookNode> toBillNodes(final List<RecordNode> recordNodes, final int loadType, final Object[] objects) {
        // A null or empty record list returns null, while a non-empty list whose bills are all
        // skipped returns an empty list, so callers must handle both.
        if (ActivityLib.isEmpty(recordNodes)) {
            return null;
        }

        final List<AccountBookNode> accBills = new ArrayList<AccountBookNode>();
        try {
            // All per-record lookups run inside one transaction on the bill DAO's connection. If
            // one throws, the exception is printed and the bills gathered before it are still
            // returned.
            TransactionManager.callInTransaction(accountBookDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (RecordNode recordNode : recordNodes) {
                        AccountBookNode bill = null;
                        switch (loadType) {
                            case LOAD_BY_ID:
                                bill = accountBookDao.queryForId(recordNode.getSecond_id());
                                break;
                            case LOAD_BY_ID_AND_INT:
                                bill = accountBookDao.queryForId(recordNode.getSecond_id(), (int) objects[0]);
                                break;
                            case LOAD_BY_ID_AND_STRING:
                                bill = accountBookDao.queryForId(recordNode.getSecond_id(), (String) objects[0]);
                                break;
                            case LOAD_BY_ID_AND_NOTE:
                                bill = accountBookDao.queryForIdAndNote(recordNode.getSecond_id(), (String) objects[0]);
                                break;
                            case LOAD_BY_ID_AND_NOTE_AND_INT:
                                bill = accountBookDao.queryForIdAndNote(recordNode.getSecond_id(), (int) objects[0], (String) objects[1]);
                                break;
                            case LOAD_BY_ID_AND_NOTE_TYPE:
                                bill = accountBookDao.queryForIdAndNoteType(recordNode.getSecond_id(), (String) objects[0], (List) objects[1]);
                                break;
                            case LOAD_BY_ID_AND_NOTE_TYPE_AND_INT:
                                bill = accountBookDao.queryForIdAndNoteType(recordNode.getSecond_id(), (int) objects[0], (String) objects[1], (List) objects[2]);
                                break;
                            case LOAD_WITH_EVENT_DAY:
                                bill = accountBookDao.queryForId(recordNode.getSecond_id());
                                // An event-day bill (accountBookType 1) is kept only when its
                                // event day, found through book_belong_other, still exists.
                                // Ordinary bills pass through with no event day attached.
                                String dataUuid = recordNode.getBook_belong_other();
                                if (bill != null && recordNode.getAccountBookType() == 1) {
                                    EventDayNode day = ((EventDayStorage) objects[0]).queryForDataUUID(dataUuid);

                                    bill.setEventDayNode(day);
                                    if (day == null) {
                                        bill = null;
                                    }
                                }
                                break;
                            case LOAD_WITH_WALLET_ACCOUNT:
                                bill = accountBookDao.queryForId(recordNode.getSecond_id());

                                // Unlike LOAD_WITH_EVENT_DAY, a missing bill ends this case at
                                // once, before any event-day or wallet lookup.
                                if (bill == null) {
                                    break;
                                }

                                if (recordNode.getAccountBookType() == 1) {
                                    EventDayNode day = ((EventDayStorage) objects[0]).queryForDataUUID(recordNode.getBook_belong_other());

                                    bill.setEventDayNode(day);
                                    if (day == null) {
                                        bill = null;
                                    }
                                }

                                // Ordinary records (walletAccountType 0) need no wallet, so the
                                // bill is kept as the event-day check left it.
                                if (recordNode.getWalletAccountType() == 0) {
                                    break;
                                }

                                WalletAccountStorage storage = (WalletAccountStorage) objects[1];

                                // Type 1 needs one wallet, found by walletAccountUUID, that is not
                                // hidden. Type 4 needs both the from and the to wallet to exist,
                                // and it is dropped only when both are hidden, so one hidden side
                                // still shows. Other wallet types leave the switch unchanged. The
                                // bill != null guards cover a bill already cleared by the
                                // event-day check.
                                switch (recordNode.getWalletAccountType()) {
                                    case 1:
                                        WalletAccountNode wallet = storage.queryAccountForUUID(recordNode.getWalletAccountUUID());
                                        if (wallet == null || wallet.getHidden() == 1) {
                                            bill = null;
                                        } else {
                                            if (bill != null)
                                                bill.setBelongWalletAccountNode(wallet);
                                        }
                                        break;
                                    case 4:
                                        WalletAccountNode fromAccountNode = storage.queryAccountForUUID(recordNode.getFromWalletAccountUUID());
                                        WalletAccountNode toAccountNode = storage.queryAccountForUUID(recordNode.getToWalletAccountUUID());
                                        if (fromAccountNode == null
                                                || toAccountNode == null
                                                || (fromAccountNode.getHidden() == 1 &&
                                                toAccountNode.getHidden() == 1)) {
                                            bill = null;
                                        } else {
                                            if (bill != null) {
                                                bill.setFromWalletAccountNode(fromAccountNode);
                                                bill.setToWalletAccountNode(toAccountNode);
                                            }
                                        }
                                        break;
                                }
                                break;
                            default:
                                break;
                        }

                        // Skipped records leave no gap in the result. Each kept bill gets its
                        // source record attached, so callers read dates and ids from it.
                        if (bill == null) {
                            continue;
                        }

                        bill.setRecordNode(recordNode);

                        accBills.add(bill);
                    }
                    return null;
                }
            });


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return accBills;
    }


    /**
     * 方法名    : selectByDateCount
     * 功能描述 : 按日期 查询每一天是否存在流水 如果存在流水 识别支出 收入
     */
    public SparseArray<CalendarDayNode> selectByDateCount(long startTime, long endTime) {
        // Builds per-day calendar markers keyed by the int that CalendarUtil.timeMilis2Ymd gives
        // for the record's ymd_hms. Stored bills come through billQueryMap, so both book types are
        // included, and future event-day bills from EventDayUtil are added to them. Returns null
        // only when the record query returns null.
        List<RecordNode> nodes = recordDao.queryForTimeCount(startTime, endTime, billQueryMap());
        if (nodes == null) {
            return null;
        }

        List<AccountBookNode> accBills = new ArrayList<>();
        for (RecordNode recordNode : nodes) {
            AccountBookNode bill = accountBookDao.queryForId(recordNode.getSecond_id(), false);
            if (bill == null) {
                continue;
            }

            bill.setRecordNode(recordNode);

            accBills.add(bill);
        }

        //结合事件日获取数据
        List<AccountBookNode> eventDays = EventDayUtil.getEventDayFutureBill(context, startTime, endTime);
        if (eventDays != null) {
            accBills.addAll(eventDays);
        }

        SparseArray<CalendarDayNode> list = new SparseArray<>();
        for (AccountBookNode node : accBills) {
            int ymd = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());

            CalendarDayNode dayNode = list.get(ymd);

            // type is 1 for money_type 0 and 2 for any other value; a day that ends up holding
            // both becomes 3.
            int type = node.getMoney_type() == 0 ? 1 : 2;

            int eventBillStatus;

            // Event-day bills count only toward eventBillStatus: 2 when the record's own
            // eventBillStatus is 2, otherwise 1. Ordinary bills get 0.
            if (node.getRecordNode().getAccountBookType() == 1) {
                if (node.getRecordNode().getEventBillStatus() == 2) {
                    eventBillStatus = 2;
                } else {
                    eventBillStatus = 1;
                }
            } else {
                eventBillStatus = 0;
            }

            if (dayNode != null) {

                // An event-day bill never changes the amounts or the type. Once a day's status is
                // 1 it stays 1; otherwise the latest event status wins. So statuses 2 then 1 end
                // as 1, and 1 then 2 stay 1.
                if (eventBillStatus != 0) {
                    if (dayNode.eventBillStatus != 1) {
                        dayNode.eventBillStatus = eventBillStatus;
                    }
                    continue;
                }

                int last_type = dayNode.type;

                // money_type 0 adds to fout and any other value to fin. The sum is formatted by
                // showMoneyAdd and stored back, and that string feeds the next add.
                if (node.getMoney_type() == 0) {
                    String fout = ArithUtil.add(dayNode.fout, node.getMoney(), 2) + "";
                    dayNode.fout = ArithUtil.showMoneyAdd(fout);
                } else {
                    String fin = ArithUtil.add(dayNode.fin, node.getMoney(), 2) + "";
                    dayNode.fin = ArithUtil.showMoneyAdd(fin);
                }

                // Type merge: 3 is final, 0 counts as no type yet and takes the new one, and a
                // different type turns the day into 3. Example: 10 of money_type 0, then 5 of
                // money_type 1, gives type 1 after the first bill and 3 after the second, with
                // fout 10 and fin 5 before formatting.
                if (last_type == 3) {
                    continue;
                } else if (last_type == 0) {
                    dayNode.type = type;
                } else if (last_type != type) {
                    dayNode.type = 3;
                }
            } else {
                dayNode = new CalendarDayNode();

                // For a first bill that is an event-day bill only the status is set, and type
                // keeps the CalendarDayNode default until an ordinary bill arrives.
                if (eventBillStatus != 0) {
                    if (dayNode.eventBillStatus != 1) {
                        dayNode.eventBillStatus = eventBillStatus;
                    }
                } else {
                    dayNode.type = type;

                    if (node.getMoney_type() == 0) {
                        String fout = ArithUtil.add(dayNode.fout, node.getMoney(), 2) + "";
                        dayNode.fout = ArithUtil.showMoneyAdd(fout);
                    } else {
                        String fin = ArithUtil.add(dayNode.fin, node.getMoney(), 2) + "";
                        dayNode.fin = ArithUtil.showMoneyAdd(fin);
                    }
                }
            }

            // Put on every pass: for a day already in the list this stores the same object again,
            // and for a new day it adds the node.
            list.put(ymd, dayNode);
        }

        return list;
    }

    /**
     * 方法名    : getSumMoneyWalletAccount
     * 功能描述 : 获得资产某一类型流水的sum
     */
    public String getSumMoneyWalletAccount(int moneyType, String walletAccountUuid) {
        // Sums one money type for a single wallet UUID, which is the only bound ? parameter; the
        // other values are concatenated numbers. Unlike getSumMoneyTime there is no
        // walletAccountInnerBill or child account filter, so the wallet's inner bills count too.
        int uid = PeopleNodeManager.getInstance().getUid();

        String foutSum = "0";

        try {
            StringBuilder commonSql = new StringBuilder();

            String block1 = "on record.user_id = " + uid + " and record.type = 1 and record.sync_status != 2 ";
            String block2 = "and record.accountBookType = 0 and record.walletAccountUUID = ? ";
            String block3 = "and record.second_id = account_book.id and account_book.money_type = " + moneyType;

            // Amounts are scaled by 100 and read as a DOUBLE, then divided by 100 through
            // ArithUtil. Example: 12.34 and 0.66 sum to 1300 in SQL, and 13 comes back here.
            commonSql.append("select sum(account_book.money * 100) from record inner join account_book ")
                    .append(block1)
                    .append(block2)
                    .append(block3);

            GenericRawResults<Object[]> rawResults = recordDao.getDao().queryRaw(commonSql.toString(), new DataType[]{DataType.DOUBLE}, walletAccountUuid);

            Object[] values = rawResults.getFirstResult();

            if (values[0] != null)
                foutSum = ArithUtil.div(values[0].toString(), "100", 2);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return foutSum;
    }

    /**
     * 方法名    : getSumMoneyWalletAccount
     * 功能描述 : 获得资产某一类型流水的sum
     */
    public String getSumMoneyWalletAccount(int moneyType, String walletAccountUuid, long startTime, long endTime) {
        int uid = PeopleNodeManager.getInstance().getUid();

        String foutSum = "0";

        try {
            StringBuilder commonSql = new StringBuilder();

            // Same sum as the two-argument version, limited to ymd_hms between startTime and
            // endTime; SQL BETWEEN includes both ends.
            String block1 = "on record.user_id = " + uid + " and record.type = 1 and record.sync_status != 2 ";
            String block2 = "and record.accountBookType = 0 and record.walletAccountUUID = ?";
            String block3 = " and record.ymd_hms between " + startTime + " and " + endTime;
            String block4 = " and record.second_id = account_book.id and account_book.money_type = " + moneyType;

            commonSql.append("select sum(account_book.money * 100) from record inner join account_book ")
                    .append(block1)
                    .append(block2)
                    .append(block3)
                    .append(block4);

            GenericRawResults<Object[]> rawResults = recordDao.getDao().queryRaw(commonSql.toString(), new DataType[]{DataType.DOUBLE}, walletAccountUuid);

            Object[] values = rawResults.getFirstResult();

            if (values[0] != null)
                foutSum = ArithUtil.div(values[0].toString(), "100", 2);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return foutSum;
    }

    /**
     * 方法名    : getSumMoneyWalletAccountBill
     * 功能描述 : getSumMoneyWalletAccount 仅仅对流水
     */
    public String getSumMoneyWalletAccountBill(int moneyType, String walletAccountUuid, long startTime, long endTime) {
        int uid = PeopleNodeManager.getInstance().getUid();

        String foutSum = "0";

        try {
            StringBuilder commonSql = new StringBuilder();

            String block1 = "on record.user_id = " + uid + " and record.type = 1 and record.sync_status != 2 ";
            // Adds walletAccountType = 0, so only ordinary bills carrying this walletAccountUUID
            // are summed, not wallet-type records such as the from/to ones that toBillNodes
            // resolves.
            String block2 = "and record.accountBookType = 0 and record.walletAccountType = 0 and record.walletAccountUUID = ?";
            String block3 = " and record.ymd_hms between " + startTime + " and " + endTime;
            String block4 = " and record.second_id = account_book.id and account_book.money_type = " + moneyType;

            commonSql.append("select sum(account_book.money * 100) from record inner join account_book ")
                    .append(block1)
                    .append(block2)
                    .append(block3)
                    .append(block4);

            GenericRawResults<Object[]> rawResults = recordDao.getDao().queryRaw(commonSql.toString(), new DataType[]{DataType.DOUBLE}, walletAccountUuid);

            Object[] values = rawResults.getFirstResult();

            if (values[0] != null)
                foutSum = ArithUtil.div(values[0].toString(), "100", 2);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return foutSum;
    }

    public String getSumMoneyWalletAccount(String key, String value) {
        // getTableType supplies the base map, and the caller's key/value pair is added to it,
        // replacing any entry with the same key. Amounts are then added per record in Java,
        // skipping records whose bill is missing. No records returns 0.00.
        Map<String, Object> map = getTableType();

        map.put(key, value);

        List<RecordNode> recordNodes = recordDao.queryForWalletAccountColumns(map);

        String foutSum = "0.00";

        if (ActivityLib.isEmpty(recordNodes)) {
            return "0.00";
        }

        for (RecordNode recordNode : recordNodes) {
            AccountBookNode node = accountBookDao.queryForId(recordNode.getSecond_id());
            if (node == null) {
                continue;
            }

            foutSum = ArithUtil.add(foutSum, node.getMoney(), 2) + "";
        }

        return foutSum;
    }

    public String getSumMoneyWalletAccount(String key, String value, long startTime, long endTime) {
        // Same per-record sum as the key/value overload, with the time range handed to
        // queryForWalletAccountColumns.
        Map<String, Object> map = getTableType();

        map.put(key, value);

        List<RecordNode> recordNodes = recordDao.queryForWalletAccountColumns(map, startTime, endTime);

        String foutSum = "0.00";

        if (ActivityLib.isEmpty(recordNodes)) {
            return "0.00";
        }

        for (RecordNode recordNode : recordNodes) {
            AccountBookNode node = accountBookDao.queryForId(recordNode.getSecond_id());
            if (node == null) {
                continue;
            }

            foutSum = ArithUtil.add(foutSum, node.getMoney(), 2) + "";
        }

        return foutSum;
    }

    public List<AccountBookNode> queryForWalletAccount(long startTime, long endTime, String walletAccountUuid) {
        // Records come from queryForTimeWalletAccount with the base table map and the wallet UUID;
        // each bill is then loaded by plain id.
        Map<String, Object> map = getTableType();

        List<RecordNode> recordNodes = recordDao.queryForTimeWalletAccount(startTime, endTime, map, walletAccountUuid);

        return toBillNodes(recordNodes, LOAD_BY_ID, new Object[]{});
    }

    /**
     * 方法名    : queryForWalletAccountBill
     * 功能描述 : 仅流水 忽略其它
     */
    public List<AccountBookNode> queryForWalletAccountBill(long startTime, long endTime, String walletAccountUuid, int moneyType) {
        // Narrows the base map to walletAccountType 0 and the given wallet UUID. moneyType is
        // passed to the per-bill lookup, not to the record query.
        Map<String, Object> map = getTableType();

        map.put("walletAccountType", 0);

        map.put("walletAccountUUID", walletAccountUuid);

        List<RecordNode> recordNodes = recordDao.queryForTime(startTime, endTime, map);

        return toBillNodes(recordNodes, LOAD_BY_ID_AND_INT, new Object[]{moneyType});
    }

    /**
     * 方法名    : queryForTime
     * 功能描述 : 按图标和类别名查询流水
     */
    public List<AccountBookNode> queryForTime(long startTime, long endTime, int moneyType,
                                              int accountTypeINcon, String typeName) {
        // The type subquery is limited to the same moneyType as the bills. The outer join also
        // requires the category's typeIcon and typeName, so only bills whose identifier belongs to
        // that exact category remain. typeName is escaped, and the numeric arguments are
        // concatenated directly.
        int uid = PeopleNodeManager.getInstance().getUid();

        StringBuffer sb = new StringBuffer();
        sb.append("select record.id,record.second_id,record.type,")
                .append("record.sync_status,record.update_status,record.objectId,")
                .append("record.ymd_hms,record.create_time,record.account_id,")
                .append("record.user_id,record.update_time,record.walletAccountUUID,")
                .append("record.group_id,record.data_belong_user,")
                .append("book.id,book.note,book.money_type,book.identifier,book.attachment,")
                .append("book.lbs,book.money,book.label,book.billType,book.tagName from ")
                .append("record inner join ")
                .append("account_book as book ")
                .append("on record.user_id = " + uid + " ")
                .append("and record.type = 1 ")
                .append("and record.second_id = book.id ")
                .append("and book.money_type = " + moneyType + " ")
                .append("and record.accountBookType = 0 ")
                .append("and record.walletAccountInnerBill = 0 ")
                .append("and record.ymd_hms between " + startTime + " and " + endTime);

        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            sb.append(" and record.account_id = '" + escapeSql(FApplication.childAccountId) + "'");
        }

        // ORDER BY is appended after every optional filter because SQL needs it after the WHERE
        // and ON conditions of the SELECT.
        sb.append(" order by record.ymd_hms desc");

        StringBuffer sb2 = new StringBuffer();
        sb2.append("select record.id,record.second_id,record.type,record.account_id,")
                .append("account_type.id,account_type.typeName,account_type.identifier,")
                .append("account_type.moneyType,account_type.typeIcon,account_type.systemId from record ")
                .append("inner join account_type on record.user_id = " + uid + " ")
                .append("and record.type = 2 ")
                .append("and record.second_id = account_type.id ")
                .append("and account_type.moneyType = " + moneyType);

        String sql = "select * from ( " + sb.toString() + " ) as bill "
                + "inner join (" + sb2.toString() + " ) as type "
                + "on bill.identifier = type.identifier "
                + "and type.typeIcon = " + accountTypeINcon + " "
                + "and type.typeName = '" + escapeSql(typeName) + "'";

        return queryRawBills(sql);
    }

    /**
     * 方法名    : queryForTimeAndNoteType
     * 功能描述 : 所有账本 根据账户来查询
     */
    public List<AccountBookNode> queryForTimeAndNoteType(long startTime, long endTime, List<AccountTypeNode> categoryNodes,
                                                         String noteString, List<AccountNode> mAccounts) {
        int uid = PeopleNodeManager.getInstance().getUid();

        StringBuffer sb = new StringBuffer();
        sb.append("select record.id,record.second_id,record.type,")
                .append("record.sync_status,record.update_status,record.objectId,")
                .append("record.ymd_hms,record.create_time,record.account_id,")
                .append("record.user_id,record.update_time,record.walletAccountUUID,")
                .append("record.group_id,record.data_belong_user,")
                .append("book.id,book.note,book.money_type,book.identifier,book.attachment,")
                .append("book.lbs,book.money,book.label,book.billType,book.tagName from ")
                .append("record inner join ")
                .append("account_book as book ")
                .append("on record.user_id = " + uid + " ")
                .append("and record.type = 1 ")
                .append("and record.second_id = book.id ")
                .append("and record.accountBookType = 0 ")
                .append("and record.walletAccountInnerBill = 0 ")
                .append("and record.ymd_hms between " + startTime + " and " + endTime);

        // Account scope: the active child account when set, otherwise an IN list of every account
        // in mAccounts, otherwise no account filter at all. Example: accounts a and b give
        // account_id in ( 'a','b' ), with each id escaped.
        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            sb.append(" and record.account_id = '" + escapeSql(FApplication.childAccountId) + "'");
        } else if (mAccounts != null && mAccounts.size() != 0) {
            StringBuilder accountAllString = new StringBuilder();
            int size = mAccounts.size();
            for (int i = 0; i < size; i++) {
                accountAllString.append("'");
                accountAllString.append(escapeSql(mAccounts.get(i).getRecordNode().getAccount_id()));
                accountAllString.append("'");
                if (i != size - 1) {
                    accountAllString.append(",");
                }
            }
            sb.append(" and record.account_id in ( " + accountAllString.toString() + " )");
        }

        if (!TextUtils.isEmpty(noteString)) {
            // The note is a substring match: LIKE with % on both sides of the escaped text.
            sb.append(" and book.note like '%" + escapeSql(noteString) + "%'");
        }

        sb.append(" order by record.ymd_hms desc");

        StringBuffer sb2 = new StringBuffer();
        sb2.append("select record.id,record.second_id,record.type,record.account_id,")
                .append("account_type.id,account_type.typeName,account_type.identifier,")
                .append("account_type.moneyType,account_type.typeIcon,account_type.systemId from record ")
                .append("inner join account_type on record.user_id = " + uid + " ")
                .append("and record.type = 2 ")
                .append("and record.second_id = account_type.id ");

        // Each category adds a (moneyType, typeIcon, typeName) triple, and the triples are joined
        // with or, so a category row matches on icon and name, not on its id. Two categories build
        // and ( (…) or (…) ), which is appended to the type subquery.
        StringBuilder typeString = new StringBuilder();
        typeString.append(" and (");
        int size = categoryNodes.size();
        for (int i = 0; i < size; i++) {
            AccountTypeNode accountTypeNode = categoryNodes.get(i);
            typeString.append(" (account_type.moneyType = " + accountTypeNode.getMoneyType() + " and account_type.typeIcon = " + accountTypeNode.getTypeIcon()
                    + " and account_type.typeName = '" + escapeSql(accountTypeNode.getTypeName()) + "'" + ")");
            if (i != size - 1) {
                typeString.append(" or ");
            }
        }
        typeString.append(" )");
        sb2.append(typeString.toString());

        String sql = "select * from ( " + sb.toString() + " ) as bill "
                + "inner join (" + sb2.toString() + " ) as type "
                + "on bill.identifier = type.identifier";

        return queryRawBills(sql);
    }

    public List<AccountBookNode> queryForTimeAndNoteType(long startTime, long endTime, int moneyType, String noteString, List<AccountNode> mAccounts) {
        int uid = PeopleNodeManager.getInstance().getUid();

        StringBuffer sb = new StringBuffer();
        sb.append("select record.id,record.second_id,record.type,")
                .append("record.sync_status,record.update_status,record.objectId,")
                .append("record.ymd_hms,record.create_time,record.account_id,")
                .append("record.user_id,record.update_time,record.walletAccountUUID,")
                .append("record.group_id,record.data_belong_user,")
                .append("book.id,book.note,book.money_type,book.identifier,book.attachment,")
                .append("book.lbs,book.money,book.label,book.billType,book.tagName from ")
                .append("record inner join ")
                .append("account_book as book ")
                .append("on record.user_id = " + uid + " ")
                .append("and record.type = 1 ")
                .append("and record.second_id = book.id ")
                .append("and record.accountBookType = 0 ")
                .append("and record.walletAccountInnerBill = 0 ")
                .append("and record.ymd_hms between " + startTime + " and " + endTime);

        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            sb.append(" and record.account_id = '" + escapeSql(FApplication.childAccountId) + "'");
        } else if (mAccounts != null && mAccounts.size() != 0) {
            StringBuilder accountAllString = new StringBuilder();
            int size = mAccounts.size();
            for (int i = 0; i < size; i++) {
                accountAllString.append("'");
                accountAllString.append(escapeSql(mAccounts.get(i).getRecordNode().getAccount_id()));
                accountAllString.append("'");
                if (i != size - 1) {
                    accountAllString.append(",");
                }
            }
            sb.append(" and record.account_id in ( " + accountAllString.toString() + " )");
        }
        // moneyType 2 leaves the money type unfiltered; any other value limits book.money_type to
        // it.
        if (moneyType != 2) {
            sb.append(" and book.money_type = " + moneyType);
        }

        if (!TextUtils.isEmpty(noteString)) {
            sb.append(" and book.note like '%" + escapeSql(noteString) + "%'");
        }

        sb.append(" order by record.ymd_hms desc");

        StringBuffer sb2 = new StringBuffer();
        sb2.append("select record.id,record.second_id,record.type,record.account_id,")
                .append("account_type.id,account_type.typeName,account_type.identifier,")
                .append("account_type.moneyType,account_type.typeIcon,account_type.systemId from record ")
                .append("inner join account_type on record.user_id = " + uid + " ")
                .append("and record.type = 2 ")
                .append("and record.second_id = account_type.id ");

        String sql = "select * from ( " + sb.toString() + " ) as bill "
                + "inner join (" + sb2.toString() + " ) as type "
                + "on bill.identifier = type.identifier";

        return queryRawBills(sql);
    }

    /**
     * 方法名    : queryRawBills
     * 功能描述 : queryRaw 的封装
     */
    private List<AccountBookNode> queryRawBills(String sql) {
        try {
            // uid is captured once for the mapper, because the type subquery does not select the
            // category record's user_id.
            final int uid = PeopleNodeManager.getInstance().getUid();

            GenericRawResults<AccountBookNode> rawResults = recordDao.getDao().queryRaw(sql,
                    new RawRowMapper<AccountBookNode>() {

                        @Override
                        public AccountBookNode mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return toBillNode(columnNames, resultColumns);
                        }

                        // Maps one joined row purely by position: 0 to 13 record, 14 to 23 bill,
                        // 24 to 27 category record, 28 to 33 category. Every SQL passed to
                        // queryRawBills must keep this column order.
                        public AccountBookNode toBillNode(String[] columnNames, String[] values) throws SQLException {
                            RecordNode recordNode = new RecordNode();

                            recordNode.setId(Integer.valueOf(values[0]));
                            recordNode.setSecond_id(Integer.valueOf(values[1]));
                            recordNode.setType(Integer.valueOf(values[2]));
                            recordNode.setSync_status(Integer.valueOf(values[3]));
                            recordNode.setUpdate_status(Integer.valueOf(values[4]));
                            recordNode.setObjectId(values[5]);
                            recordNode.setYmd_hms(Long.valueOf(values[6]));
                            recordNode.setCreate_time(Long.valueOf(values[7]));
                            recordNode.setAccount_id(values[8]);
                            recordNode.setUser_id(Integer.valueOf(values[9]));
                            recordNode.setUpdate_time(Long.valueOf(values[10]));
                            recordNode.setWalletAccountUUID(values[11]);
                            recordNode.setGroup_id(values[12]);
                            // data_belong_user and billType are set only when the column text is
                            // non-empty; the other numeric columns are parsed unconditionally.
                            if (!TextUtils.isEmpty(values[13])) {
                                recordNode.setData_belong_user(Integer.valueOf(values[13]));
                            }

                            AccountBookNode accBook = new AccountBookNode();
                            accBook.setId(Integer.valueOf(values[14]));
                            accBook.setNote(values[15]);
                            accBook.setMoney_type(Integer.valueOf(values[16]));
                            accBook.setIdentifier(values[17]);
                            accBook.setAttachment(values[18]);
                            accBook.setLbs(values[19]);
                            accBook.setMoney(values[20]);
                            accBook.setLabel(values[21]);
                            if (!TextUtils.isEmpty(values[22])) {
                                accBook.setBillType(Integer.valueOf(values[22]));
                            }
                            accBook.setTagname(values[23]);

                            accBook.setRecordNode(recordNode);

                            RecordNode recordNode2 = new RecordNode();
                            recordNode2.setId(Integer.valueOf(values[24]));
                            recordNode2.setSecond_id(Integer.valueOf(values[25]));
                            recordNode2.setType(Integer.valueOf(values[26]));
                            recordNode2.setAccount_id(values[27]);
                            recordNode2.setUser_id(uid);

                            AccountTypeNode type = new AccountTypeNode();
                            type.setId(Integer.valueOf(values[28]));
                            type.setTypeName(values[29]);
                            type.setIdentifier(values[30]);
                            type.setMoneyType(Integer.valueOf(values[31]));
                            type.setTypeIcon(Integer.valueOf(values[32]));
                            type.setSystemId(values[33]);

                            type.setRecordNode(recordNode2);

                            accBook.setTypeNode(type);
                            // attachment is always parsed, and its photo paths and video are
                            // copied only when parsing yields an object; lbs and label are parsed
                            // only when non-empty.
                            accBook.setAttachments(PinkJSON.parseObject(accBook.getAttachment(), Attachments.class));
                            if (accBook.getAttachments() != null) {
                                accBook.setPhotoPaths(accBook.getAttachments().getPaths());
                                accBook.setVideoAtt(accBook.getAttachments().getVideoAtt());
                            }
                            if (!TextUtils.isEmpty(accBook.getLbs())) {
                                accBook.setGeoNode(PinkJSON.parseObject(accBook.getLbs(), GeoNode.class));
                            }
                            if (!TextUtils.isEmpty(accBook.getLabel())) {
                                accBook.setLabelNode(PinkJSON.parseObject(accBook.getLabel(), LabelNode.class));
                            }
                            return accBook;
                        }
                    }
            );

            List<AccountBookNode> accBooks = new ArrayList<>();

            // Iterating the raw results reads every row into the list, keeping the order the SQL
            // returned.
            for (AccountBookNode accBook : rawResults) {
                accBooks.add(accBook);
            }

            return accBooks;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Null here means the query failed, as distinct from an empty list for a query that
        // matched no rows.
        return null;
    }

}
