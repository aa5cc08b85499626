/*
 * Stores wish-list items through a WantPurchaseDao and pairs each one with a RecordNode from the
 * inherited recordDao, which carries the item's sync and update status. Query methods first fetch
 * record rows for this table type. toNodesByMode then looks up each item by the record's second
 * id, optionally filtered by a completion flag, and attaches the record to the item. The batch
 * create applies synced records inside one transaction, deleting a matching local item before
 * inserting the incoming one. The batch delete likewise wraps single deletes in one transaction.
 */
package com.alvovik.account.db.storage;

import android.content.Context;

import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.base.net.net.node.sync.SyncWantPurchaseNode;
import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.db.dao.WantPurchaseDao;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.type.NodeUtil;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 心愿清单
 *
 */

public class WantPurchaseStorage extends BaseStorage<WantPurchaseNode> {
    /**
     * Set in the constructor; if creating the DAO throws SQLException, the error is printed and
     * this field stays null.
     */
    private WantPurchaseDao wantPurchaseDao;

    /**
     * Lookup modes for toNodesByMode: by id ignores completion, incomplete passes complete flag 0
     * to the DAO, and complete passes flag 1.
     */
    private static final int MODE_BY_ID = 1;
    private static final int MODE_INCOMPLETE = 2;
    private static final int MODE_COMPLETE = 3;

    public WantPurchaseStorage(Context context) {
        super(context, WantPurchaseNode.class, 6);
        try {
            wantPurchaseDao = new WantPurchaseDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseDao getBaseDao() {
        return wantPurchaseDao;
    }

    /**
     * Applies synced records inside one ORMLite transaction, so an exception in any step rolls
     * back the whole batch and the method returns false. Each recode that converts to a node is
     * matched to a local item by data uuid and guid. Only incoming nodes with status 0 are
     * inserted, with their type found by guid in typeNodes.
     */
    public boolean create(final List<SyncRecode> recodes, final boolean removeRepeat, final List<AccountTypeNode> typeNodes) {
        try {
            TransactionManager.callInTransaction(wantPurchaseDao.helper.getConnectionSource(), new Callable() {
                @Override
                public Void call() throws Exception {
                    for (SyncRecode recode : recodes) {
                        SyncWantPurchaseNode node = (SyncWantPurchaseNode) recode.sync2Model();
                        if (node == null) {
                            continue;
                        }
                        WantPurchaseNode accountNode = queryForSyncRemoveRepeat(node.getData_uuid(), node.getGuid());
                        if (accountNode != null) {
                            // && binds tighter than ||, so the local match is kept and the
                            // incoming record skipped only when removeRepeat is set, the incoming
                            // status is 0, and the local record has sync status 2 or both sync and
                            // update status 1; every other match is deleted.
                            if (!removeRepeat || node.getStatus() != 0
                                    || (accountNode.getRecordNode().getSync_status() != 1
                                    || accountNode.getRecordNode().getUpdate_status() != 1)
                                    && accountNode.getRecordNode().getSync_status() != 2) {
                                accountNode.getRecordNode().setSync_status(0);
                                delete(accountNode);
                            } else {
                                continue;
                            }
                        }
                        // A non-zero status still deletes an existing match above but inserts
                        // nothing, so the item ends up removed locally.
                        if (node.getStatus() == 0) {
                            AccountTypeNode typeNode = NodeUtil.getTypeNode(typeNodes, node.getType_guid());
                            WantPurchaseNode wantPurchaseNode = new WantPurchaseNode(node, typeNode);
                            create(wantPurchaseNode);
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

    @Override
    public void delete(final List<WantPurchaseNode> nodes) {
        try {
            TransactionManager.callInTransaction(wantPurchaseDao.helper.getConnectionSource(), new Callable() {
                @Override
                public Void call() throws Exception {
                    for (WantPurchaseNode node : nodes) {
                        delete(node);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there are no records. Otherwise the incomplete items are bubble-sorted
     * ascending by sortIndex, and equal indexes keep their order because a swap happens only on
     * strictly greater. Example: indexes 3,1,2 become 1,3,2 and then 1,2,3 in the first pass.
     */
    public List<WantPurchaseNode> queryNotCompleteNode() {
        Map<String, Object> fieldValues = getTableType();
        List<RecordNode> recordNodes = recordDao.queryNotSyncDelete(fieldValues);
        List<WantPurchaseNode> list = toNodesByMode(recordNodes, MODE_INCOMPLETE);
        if (list != null && list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 0; j < list.size() - i - 1; j++) {
                    if (list.get(j).getSortIndex() > list.get(j + 1).getSortIndex()) {
                        WantPurchaseNode node = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, node);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Unlike the incomplete query, the result is not sorted and keeps record order.
     */
    public List<WantPurchaseNode> queryCompleteNode() {
        Map<String, Object> fieldValues = getTableType();
        List<RecordNode> recordNodes = recordDao.queryNotSyncDelete(fieldValues);
        return toNodesByMode(recordNodes, MODE_COMPLETE);
    }

    /**
     * By-id mode returns the item whatever its completion flag.
     */
    @Override
    public List<WantPurchaseNode> queryNotSync() {
        Map<String, Object> fieldValues = getTableType();
        List<RecordNode> recordNodes = recordDao.queryNotSync(fieldValues);
        return toNodesByMode(recordNodes, MODE_BY_ID);
    }

    @Override
    public List<WantPurchaseNode> querySyncAndUpdate() {
        Map<String, Object> fieldValues = getTableType();
        List<RecordNode> recordNodes = recordDao.querySyncAndUpdate(fieldValues);
        return toNodesByMode(recordNodes, MODE_BY_ID);
    }

    /**
     * Returns null for an empty record list, but an empty list when records exist and none yields
     * an item. Records whose lookup returns null, including any unknown mode, are dropped.
     */
    private List<WantPurchaseNode> toNodesByMode(List<RecordNode> recodes, int mode, Object... args) {
        if (ActivityLib.isEmpty(recodes)) {
            return null;
        }
        List<WantPurchaseNode> nodes = new ArrayList<>();
        for (RecordNode recordNode : recodes) {
            WantPurchaseNode wantPurchaseNode = null;
            switch (mode) {
                case MODE_BY_ID:
                    wantPurchaseNode = wantPurchaseDao.queryForId(
                            recordNode.getSecond_id());
                    break;
                case MODE_INCOMPLETE:
                    wantPurchaseNode = wantPurchaseDao.queryForComplete(
                            recordNode.getSecond_id(), 0);
                    break;
                case MODE_COMPLETE:
                    wantPurchaseNode = wantPurchaseDao.queryForComplete(
                            recordNode.getSecond_id(), 1);
                    break;
            }
            if (wantPurchaseNode == null) {
                continue;
            }
            // Attaching the record lets callers read the item's sync and update status.
            wantPurchaseNode.setRecordNode(recordNode);
            nodes.add(wantPurchaseNode);
        }
        return nodes;
    }
}
