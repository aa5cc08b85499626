/*
 * Stores wallet accounts as pairs: a row in the shared record table, reached through BaseStorage's
 * recordDao, whose SECOND_ID selects a wallet row read through WalletAccountDao. Each query loads
 * the record rows from recordDao.queryNotSyncDelete with the getTableType filter. loadNodes then
 * resolves each SECOND_ID with a lookup chosen by a mode constant and attaches the record to the
 * node. createList merges server sync records into local rows in one transaction and keeps a comma
 * list of server ids. createDefaultData seeds five wallets for a logged-in user who has none.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.base.net.net.node.sync.SyncWalletAccountNode;
import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.db.dao.WalletAccountDao;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.IOLib;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class WalletAccountStorage extends BaseStorage<WalletAccountNode> {
    /**
     * Mode codes read by loadNodes. Each one picks a WalletAccountDao lookup and fixes the
     * expected type of args[0]: String for UUID and name, int for the rest.
     */
    private static final int MODE_ID = 1;
    private static final int MODE_ID_AND_INDEX = 2;
    private static final int MODE_TYPE = 3;
    private static final int MODE_UUID = 4;
    private static final int MODE_NAME = 5;
    private static final int MODE_SYSTEM_TYPE = 6;
    /**
     * Stays null if WalletAccountDao construction throws.
     */
    private WalletAccountDao walletAccountDao;

    /**
     * A DAO construction failure is only printed, so getBaseDao and loadNodes then see a null DAO.
     */
    public WalletAccountStorage(Context mContext) {
        super(mContext, WalletAccountNode.class, 5);
        try {
            walletAccountDao = new WalletAccountDao(mContext);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the DAO that BaseStorage's generic create and update run through.
     */
    @Override
    protected BaseDao getBaseDao() {
        return walletAccountDao;
    }

    @Override
    public boolean create(WalletAccountNode node) {
        if (TextUtils.isEmpty(node.getWalletAccountUUID())) {
            node.setWalletAccountUUID(IOLib.UUID());
        }
        return super.create(node);
    }

    /**
     * Applies a batch of server records in one ORMLite transaction. Any exception inside the
     * callable rolls back the batch and surfaces as SQLException, so the method returns false.
     * Otherwise it returns true.
     */
    public boolean createList(final boolean checkUpdateStatus, final List<SyncRecode> syncRecodes) {
        try {
            TransactionManager.callInTransaction(walletAccountDao.helper.getConnectionSource(),
                    new Callable() {
                        @Override
                        public Object call() throws Exception {
                            return syncWalletAccounts();
                        }

                        public Void syncWalletAccounts() throws Exception {
                            for (int i = 0; i < syncRecodes.size(); i++) {
                                // Each record is cast to SyncWalletAccountNode. A record whose
                                // sync2Model yields null is skipped.
                                SyncWalletAccountNode syncAccountNode = (SyncWalletAccountNode) syncRecodes.get(i).sync2Model();
                                if (syncAccountNode == null) {
                                    continue;
                                }
                                WalletAccountNode localAccountNode = null;
                                // System accounts are matched by account info type alone. Others
                                // are matched by data uuid and guid, falling back to creation
                                // time.
                                if (syncAccountNode.isIsSystem()) {
                                    localAccountNode = queryAccountForSystemType(syncAccountNode.getAccountInfoType());
                                } else {
                                    localAccountNode = queryForSyncRemoveRepeat(syncAccountNode.getData_uuid(), syncAccountNode.getGuid());
                                    if (localAccountNode == null) {
                                        localAccountNode = queryForSyncCreateTime(syncAccountNode.getCreatedTime());
                                    }
                                }

                                // With no local match, a new wallet is built from the sync data,
                                // and create gives it a UUID if it has none.
                                if (localAccountNode == null) {
                                    WalletAccountNode tempAccountNode = new WalletAccountNode(syncAccountNode);
                                    create(tempAccountNode);
                                } else {
                                    // When checkUpdateStatus is set and both local statuses are 1,
                                    // the local row is left untouched for this record.
                                    if (checkUpdateStatus && localAccountNode.getRecordNode().getSync_status() == 1
                                            && localAccountNode.getRecordNode().getUpdate_status() == 1) {
                                        continue;
                                    }
                                    String localObjectId = localAccountNode.getRecordNode().getObjectId();
                                    // A non-system account whose creation time differs, or a local
                                    // row with no objectId, is overwritten from the server data.
                                    if ((!syncAccountNode.isIsSystem() && localAccountNode.getRecordNode().getCreate_time() != syncAccountNode.getCreatedTime())
                                            || TextUtils.isEmpty(localAccountNode.getRecordNode().getObjectId())) {
                                        localAccountNode.putSyncWalletNode(syncAccountNode);
                                        update(localAccountNode);
                                    } else {
                                        String objectIds = localAccountNode.getRecordNode().getObjectIds();
                                        // Otherwise the server entry is treated as a repeat. The
                                        // flag is true when its guid is the local objectId, false
                                        // when it was created no later than the local row, and
                                        // nothing is merged when it is newer.
                                        if (syncAccountNode.getGuid().equals(localAccountNode.getRecordNode().getObjectId())) {
                                            localAccountNode.putSyncRepeatWalletNode(syncAccountNode, true);
                                        } else if (syncAccountNode.getCreatedTime() <= localAccountNode.getRecordNode().getCreate_time()) {
                                            localAccountNode.putSyncRepeatWalletNode(syncAccountNode, false);
                                        }
                                        // Keeps objectIds as a comma list of server ids. Local "a"
                                        // with guid "b" gives "a,b", and a later guid "c" gives
                                        // "a,b,c".
                                        if (TextUtils.isEmpty(objectIds)) {
                                            if (TextUtils.isEmpty(localObjectId)) {
                                                objectIds = syncAccountNode.getGuid();
                                            } else if (localObjectId.equals(syncAccountNode.getGuid())) {
                                                objectIds = localObjectId;
                                            } else {
                                                objectIds = localObjectId + "," + syncAccountNode.getGuid();
                                            }
                                        } else {
                                            // The check uses String.contains, so a guid that is a
                                            // substring of the list counts as present.
                                            if (!objectIds.contains(syncAccountNode.getGuid())) {
                                                objectIds = objectIds + "," + syncAccountNode.getGuid();
                                            }
                                        }
                                        localAccountNode.getRecordNode().setObjectIds(objectIds);
                                        update(localAccountNode);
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
     * Hides a wallet by setting hidden to 1 and saving it. Nothing is deleted.
     */
    public boolean hide(WalletAccountNode walletAccountNode) {
        walletAccountNode.setHidden(1);
        return update(walletAccountNode);
    }

    /**
     * Returns the first wallet whose DAO lookup by name matches, or null when there are no records
     * or no match.
     */
    public WalletAccountNode queryAccountForName(String name) {
        Map<String, Object> map = getTableType();
        List<RecordNode> lists = recordDao.queryNotSyncDelete(map);
        List<WalletAccountNode> list = loadNodes(lists, MODE_NAME, name);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Matches on type through queryForType with a third argument of 0. createList uses it to pair
     * server system accounts with local ones.
     */
    public WalletAccountNode queryAccountForSystemType(final int type) {
        Map<String, Object> map = getTableType();
        List<RecordNode> lists = recordDao.queryNotSyncDelete(map);
        List<WalletAccountNode> list = loadNodes(lists, MODE_SYSTEM_TYPE, type);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns the first record whose wallet matches the UUID, or null.
     */
    public WalletAccountNode queryAccountForUUID(String uuid) {
        Map<String, Object> map = getTableType();
        List<RecordNode> lists = recordDao.queryNotSyncDelete(map);
        List<WalletAccountNode> list = loadNodes(lists, MODE_UUID, uuid);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取所有账户
     */
    public List<WalletAccountNode> queryWalletAccount() {
        // MODE_ID ignores its argument. The result is null when loadNodes gets no records, and
        // callers such as createDefaultData check for that.
        Map<String, Object> map = getTableType();
        List<RecordNode> lists = recordDao.queryNotSyncDelete(map);
        List<WalletAccountNode> list = loadNodes(lists, MODE_ID, 0);
        return list;
    }

    /**
     * 按类型获取账户，并按 sortIndex 排序
     */
    public List<WalletAccountNode> queryWalletAccount(int type) {
        // A type of 0 is treated as 2.
        if (type == 0) {
            type = 2;
        }
        Map<String, Object> map = getTableType();
        List<RecordNode> lists = recordDao.queryNotSyncDeleteOrder(map);
        List<WalletAccountNode> list = loadNodes(lists, MODE_ID_AND_INDEX, type);
        // A bubble sort ascending by sortIndex that skips any swap where the right element is -1.
        // [3,1,-1] becomes [1,3,-1], but [5,-1,3] stays as it is because -1 blocks the 5.
        if (list != null && list.size() > 1) {
            WalletAccountNode tempAccountNode = null;
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 0; j < list.size() - i - 1; j++) {
                    if (list.get(j).getSortIndex() > list.get(j + 1).getSortIndex()) {
                        if (list.get(j + 1).getSortIndex() != -1) {
                            tempAccountNode = list.get(j);
                            list.set(j, list.get(j + 1));
                            list.set(j + 1, tempAccountNode);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null for an empty record list. Otherwise it runs every lookup in one transaction and
     * returns the wallets found, each with its record attached.
     */
    private List<WalletAccountNode> loadNodes(final List<RecordNode> recordNodes, final int mode, final Object... args) {
        if (ActivityLib.isEmpty(recordNodes)) return null;
        final List<WalletAccountNode> walletAccountList = new ArrayList<WalletAccountNode>();
        try {
            TransactionManager.callInTransaction(walletAccountDao.helper.getConnectionSource(),
                    new Callable() {
                        @Override
                        public Object call() throws Exception {
                            return queryNodesInTransaction();
                        }

                        public Void queryNodesInTransaction() throws Exception {
                            WalletAccountNode walletAccountNode;
                            for (RecordNode recordNode : recordNodes) {
                                walletAccountNode = null;
                                if (mode == MODE_UUID) {
                                    // args[0] is cast per mode, so a caller passing the wrong type
                                    // gets a ClassCastException, which rolls back the transaction.
                                    walletAccountNode = walletAccountDao.queryForUUID(recordNode.getSecond_id(), (String) args[0]);
                                } else if (mode == MODE_NAME) {
                                    walletAccountNode = walletAccountDao.queryForName(recordNode.getSecond_id(), (String) args[0]);
                                } else if (mode == MODE_ID) {
                                    walletAccountNode = walletAccountDao.queryForId(recordNode.getSecond_id());
                                } else if (mode == MODE_TYPE) {
                                    walletAccountNode = walletAccountDao.queryForType(recordNode.getSecond_id(), (int) args[0]);
                                } else if (mode == MODE_ID_AND_INDEX) {
                                    walletAccountNode = walletAccountDao.queryForId(recordNode.getSecond_id(), (int) args[0]);
                                } else if (mode == MODE_SYSTEM_TYPE) {
                                    walletAccountNode = walletAccountDao.queryForType(recordNode.getSecond_id(), (int) args[0], 0);
                                }

                                // Records whose lookup finds no wallet row are dropped, so the
                                // result can be shorter than recordNodes.
                                if (walletAccountNode == null) {
                                    continue;
                                }
                                walletAccountNode.setRecordNode(recordNode);
                                walletAccountList.add(walletAccountNode);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            // On failure the list still holds the wallets added before the exception and is
            // returned as-is.
            e.printStackTrace();
        }
        return walletAccountList;
    }

    /**
     * 创建默认账户
     */
    public void createDefaultData() {
        // Runs only for a logged-in user who has no wallets. Either a null or an empty query
        // result allows seeding.
        if (PeopleNodeManager.getInstance().getUid() == 0) {
            return;
        }
        //检查是否存在数据
        List<WalletAccountNode> nodes = queryWalletAccount();
        if (nodes != null && nodes.size() > 0) {
            return;
        }

        // Seeds five wallets, each named from the "my" resource plus a kind, with types 1, 5, 4,
        // 2, 3 and roles "1,2,3", "1,2", "2,3", "2,3", "3" in that order.
        WalletAccountNode defaultAccount = new WalletAccountNode();
        defaultAccount.setName(context.getString(R.string.my) + context.getString(R.string.cash));
        defaultAccount.setWalletAccountType(1);
        defaultAccount.setRoles("1,2,3");
        create(defaultAccount);

        defaultAccount = new WalletAccountNode();
        defaultAccount.setName(context.getString(R.string.my) + context.getString(R.string.campus_card));
        defaultAccount.setWalletAccountType(5);
        defaultAccount.setRoles("1,2");
        create(defaultAccount);


        defaultAccount = new WalletAccountNode();
        defaultAccount.setName(context.getString(R.string.my) + context.getString(R.string.alipay));
        defaultAccount.setWalletAccountType(4);
        defaultAccount.setRoles("2,3");
        create(defaultAccount);

        defaultAccount = new WalletAccountNode();
        defaultAccount.setName(context.getString(R.string.my) + context.getString(R.string.cash_card));
        defaultAccount.setWalletAccountType(2);
        defaultAccount.setRoles("2,3");
        create(defaultAccount);

        defaultAccount = new WalletAccountNode();
        defaultAccount.setName(context.getString(R.string.my) + context.getString(R.string.credit_card));
        defaultAccount.setWalletAccountType(3);
        defaultAccount.setRoles("3");
        create(defaultAccount);

    }
}
