/*
 * Stores budgets the same way as the shared storage does, as a budget row paired with a RecordNode
 * whose type is fixed at 3 and whose second_id is the budget's id, but without extending
 * BaseStorage. Every query is scoped to that type and to the account id held in
 * FApplication.childAccountId at the time of the call. Reads fetch the matching record rows, then
 * load each budget by second_id and attach its record.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.dao.BudgetDao;
import com.alvovik.account.db.dao.RecordDao;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BudgetStorage {

    private BudgetDao budgetDao;

    private RecordDao recordDao;

    private Context context;

    public BudgetStorage(Context context) {

        try {
            this.context = context;

            budgetDao = new BudgetDao(context);

            recordDao = new RecordDao(context);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Map<String, Object> getTypeAndAccountParams() {
        Map<String, Object> map = new HashMap<>();
        // A fresh map on each call; callers add keys to it or overwrite keys in it.
        map.put(RecordNode.TYPE, 3);
        map.put(RecordNode.ACCOUNT_ID, FApplication.childAccountId);
        return map;
    }

    // 增
    public boolean create(BudgetNode node) {
        RecordNode recordNode = node.getRecordNode();
        // A record with no account id (null or empty) is tagged with the current child account, so
        // it matches the account-scoped queries below.
        if (TextUtils.isEmpty(recordNode.getAccount_id())) {
            recordNode.setAccount_id(FApplication.childAccountId);
        }
        int create = budgetDao.create(node);

        if (create == -1) {
            return false;
        } else {
            // The budget's generated id links the record to it; for example, a budget inserted
            // with id 7 gets a record with second_id 7 and type 3.
            recordNode.setSecond_id(create);
            recordNode.setType(3);
            if (recordDao.create(recordNode) != -1) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 删
    public boolean delete(BudgetNode node) {

        RecordNode recordNode = node.getRecordNode();

        // There is no sync-status branch here. The budget row and its record are both deleted, and
        // each delete must affect exactly one row.
        int delete = budgetDao.delete(node);

        if (delete == 1) {
            int recodeUpdate = recordDao.delete(recordNode);
            if (recodeUpdate == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    // 查
    public List<BudgetNode> queryForObjectId(String objectId) {
        Map<String, Object> params = getTypeAndAccountParams();
        params.put("objectId", objectId);
        return toNodes(recordDao.queryForEqual(params));
    }

    public BudgetNode queryForAccountId(String accountId) {
        Map<String, Object> params = getTypeAndAccountParams();
        // Overwrites the current child account id placed by getTypeAndAccountParams, so the lookup
        // uses the given account. Only the first match is returned.
        params.put(RecordNode.ACCOUNT_ID, accountId);
        List<BudgetNode> nodes = toNodes(recordDao.queryForEqual(params));
        if (nodes == null || nodes.size() == 0) {
            return null;
        } else {
            return nodes.get(0);
        }
    }

    public List<BudgetNode> queryAll() {
        return toNodes(recordDao.queryNotSyncDelete(getTypeAndAccountParams()));
    }

    // 改
    public boolean update(BudgetNode node) {
        RecordNode recordNode = node.getRecordNode();
        int update = budgetDao.update(node);
        if (update == 1) {
            int recordUpdate = recordDao.update(recordNode);
            if (recordUpdate == 1) {
                return true;
            }
        }
        return false;
    }

    public List<BudgetNode> queryNotSync() {
        return toNodes(recordDao.queryNotSync(getTypeAndAccountParams()));
    }

    public List<BudgetNode> querySyncAndUpdate() {

        return toNodes(recordDao.querySyncAndUpdate(getTypeAndAccountParams()));

    }

    private List<BudgetNode> toNodes(List<RecordNode> recordNodes) {

        // Returns null when there are no records, but an empty list when every record's budget row
        // is missing.
        if (ActivityLib.isEmpty(recordNodes)) {
            return null;
        }

        List<BudgetNode> list = new ArrayList<>();
        for (RecordNode recordNode : recordNodes) {

            BudgetNode recordType = budgetDao.queryForId(recordNode.getSecond_id());
            if (recordType == null) {
                continue;
            }
            recordType.setRecordNode(recordNode);

            list.add(recordType);

        }
        return list;

    }
}
