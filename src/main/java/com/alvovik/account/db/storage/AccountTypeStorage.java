/*
 * Stores and queries income and expense categories kept in two linked tables: an account_type row
 * holding name, icon, money type, system id and sort, and a record row of type 2 whose second_id
 * points at it and carries the owning account, user, group and sync state. Most reads first pick
 * records through recordDao with a params map (the current child type account, one account, or one
 * group). They then fetch each type row by second_id through loadTypeNodes, attach the record, and
 * may reorder the result with sortNodes. Sync merges in both createList methods run inside ORMLite
 * transactions on the type DAO's connection source, matching pulled types to local ones by system
 * id or guid. Two lookups instead run raw SQL joins that bind account ids and identifiers as
 * arguments.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.sync.GroupDataNode;
import com.alvovik.account.base.net.net.node.sync.GroupTypeNode;
import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.base.net.net.node.sync.SyncTypeNode;
import com.alvovik.account.db.dao.AccountTypeDao;
import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.type.NodeUtil;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AccountTypeStorage extends BaseStorage<AccountTypeNode> {

    /**
     * Type-table DAO used for direct lookups and as the source of the transaction connection; it
     * stays null when its constructor throws, because the SQLException is only printed.
     */
    private AccountTypeDao accountTypeDao;

    public AccountTypeStorage(Context context) {
        // The params maps below also put type 2 under RecordNode.TYPE, so every record query here
        // selects type records.
        super(context, AccountTypeNode.class, 2);
        try {
            accountTypeDao = new AccountTypeDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters records to type 2 of the current child type account; when
     * FApplication.childTypeAccountId is empty no account key is added, so records of every
     * account match.
     */
    private Map<String, Object> childTypeParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(RecordNode.TYPE, 2);
        if (!TextUtils.isEmpty(FApplication.childTypeAccountId)) {
            params.put(RecordNode.ACCOUNT_ID, FApplication.childTypeAccountId);
        }
        return params;
    }

    /**
     * Filters records to type 2 of one account. An empty or null accountId is stored as an
     * explicit null value rather than left out as in childTypeParams, so the account key is always
     * present and its handling is left to the record DAO.
     */
    private Map<String, Object> accountTypeParams(String accountId) {
        Map<String, Object> params = new HashMap<>();
        params.put(RecordNode.TYPE, 2);
        if(TextUtils.isEmpty(accountId)) {
            params.put(RecordNode.ACCOUNT_ID, null);
        } else {
            params.put(RecordNode.ACCOUNT_ID, accountId);
        }
        return params;
    }

    /**
     * Filters records to type 2 of one group; a null groupId is stored as a null value, which
     * queryNotSync and querySyncAndUpdate pass on purpose.
     */
    private Map<String, Object> groupTypeParams(String groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put(RecordNode.TYPE, 2);
        params.put("group_id", groupId);
        return params;
    }

    /**
     * Supplies the type DAO to the inherited storage operations.
     */
    @Override
    protected BaseDao getBaseDao() {
        return accountTypeDao;
    }

    @Override
    public boolean create(final AccountTypeNode t) {
        if(TextUtils.isEmpty(t.getIdentifier())) {
            t.setIdentifier(IOLib.UUID());
        }
        if(TextUtils.isEmpty(t.getRecordNode().getAccount_id())) {
            t.getRecordNode().setAccount_id(FApplication.childTypeAccountId);
        }
        return super.create(t);
    }

    /**
     * Deletes the given types in one transaction, resetting each record's sync_status to 0 before
     * the inherited delete. Null or empty input does nothing; an SQLException is printed and
     * swallowed, so the caller gets no result either way.
     */
    public void deleteConfirm(final List<AccountTypeNode> accountTypeNodes) {
        if(accountTypeNodes == null || accountTypeNodes.size() == 0) {
            return;
        }
        try {
            TransactionManager.callInTransaction(accountTypeDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for(AccountTypeNode node : accountTypeNodes) {
                        node.getRecordNode().setSync_status(0);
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
     * Marks the type hidden with hide = 1 and saves it through the inherited update, returning
     * that result.
     */
    public boolean hide(AccountTypeNode accountTypeNode) {
        accountTypeNode.setHide(1);
        return update(accountTypeNode);
    }

    /**
     * Writes the type row straight through the type DAO instead of the inherited update, and
     * reports success only when exactly one row changed.
     */
    public boolean updateSort(AccountTypeNode typeNode) {
        return accountTypeDao.update(typeNode) == 1;
    }

    /**
     * Seeds the built-in types: expense types (money type 0) followed by income types (money type
     * 1) from NodeUtil, inserted as one list through the inherited list create.
     */
    public void createInitType() {
        NodeUtil nodeUtil = new NodeUtil(context);
        List<AccountTypeNode> expenseTypeNodes = nodeUtil.getTypeNodes(0);
        List<AccountTypeNode> incomeTypeNodes = nodeUtil.getTypeNodes(1);
        List<AccountTypeNode> allTpeNodes = new ArrayList<>();
        allTpeNodes.addAll(expenseTypeNodes);
        allTpeNodes.addAll(incomeTypeNodes);
        create(allTpeNodes);
    }

    /**
     * Merges types pulled from sync into the local table in one transaction. If any write throws,
     * the whole batch is rolled back, the exception is printed and false is returned, so the
     * caller keeps its cursor.
     */
    public boolean createList(final List<SyncRecode> syncRecodes, final List<AccountNode> allAccounts, final boolean isSyncFlag) {
        try {
            TransactionManager.callInTransaction(accountTypeDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (SyncRecode recode : syncRecodes) {
                        // Records that convert to null or carry status 1 are skipped, so they
                        // never create or change a local row.
                        SyncTypeNode typeNode = (SyncTypeNode) recode.sync2Model();
                        if(typeNode == null || typeNode.getStatus() == 1) {
                            continue;
                        }
                        // Types whose account guid resolves to no local account id are skipped
                        // entirely.
                        String typeAccountId = NodeUtil.getTypeAccountId(allAccounts, typeNode.getAccount_guid());
                        if(TextUtils.isEmpty(typeAccountId)) {
                            continue;
                        }

                        AccountTypeNode accountTypeNode;
                        // Types without a system id are matched by data uuid and guid; types with
                        // one are matched by system id inside the resolved account, so the match
                        // is scoped to that account.
                        if(TextUtils.isEmpty(typeNode.getSystemId())) {
                            accountTypeNode = queryForSyncRemoveRepeat(typeNode.getData_uuid(), typeNode.getGuid());
                        } else {
                            accountTypeNode = queryForSystemId(typeNode.getSystemId(), typeAccountId);
                        }

                        if(accountTypeNode != null) {
                            // With isSyncFlag set, a local record with sync_status 1 and
                            // update_status 1, or with sync_status 2, is left as it is and the
                            // pulled data is dropped for it; without the flag every match is
                            // overwritten.
                            if(isSyncFlag) {
                                if(accountTypeNode.getRecordNode().getSync_status() == 1 && accountTypeNode.getRecordNode().getUpdate_status() == 1) {
                                    continue;
                                }
                                if(accountTypeNode.getRecordNode().getSync_status() == 2) {
                                    continue;
                                }
                            }
                            accountTypeNode.putSyncTypeNodes(typeNode);
                            update(accountTypeNode);
                        } else {
                            // Unmatched types are inserted through this class's create, which
                            // fills a missing identifier.
                            accountTypeNode = new AccountTypeNode(typeNode, typeAccountId);
                            create(accountTypeNode);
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
     * Group variant of the merge: converts each row with type2Model, skips null results and
     * unknown accounts, then matches only by guid through queryForObjectId, with no status or
     * sync-state checks. An SQLException is printed and swallowed, and nothing is returned.
     */
    public void createList(final List<GroupDataNode> syncRecodes, final List<AccountNode> allAccounts) {
        try {
            TransactionManager.callInTransaction(accountTypeDao.helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (GroupDataNode recode : syncRecodes) {
                        GroupTypeNode typeNode = (GroupTypeNode) recode.type2Model();
                        if(typeNode == null) {
                            continue;
                        }
                        String typeAccountId = NodeUtil.getTypeAccountId(allAccounts, typeNode.getAccount_guid());
                        if(TextUtils.isEmpty(typeAccountId)) {
                            continue;
                        }

                        AccountTypeNode accountTypeNode = queryForObjectId(typeNode.getGuid());

                        if (accountTypeNode == null) {
                            accountTypeNode = new AccountTypeNode(typeNode, typeAccountId);
                            create(accountTypeNode);
                        } else {
                            accountTypeNode.putSyncTypeNodes(typeNode);
                            update(accountTypeNode);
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
     * Gives types whose record matches the table type with sync_status 9 a system id derived from
     * money type and icon, then resets sync_status to 0 and saves each one. An empty candidate
     * list does nothing.
     */
    public void updateDefaultType() {
        Map<String, Object> params = getTableType();
        params.put(RecordNode.SYNC_STATUS, 9);
        List<RecordNode> defaultType = recordDao.queryDefaultType(params);
        List<AccountTypeNode> allAccountTypeNodes = loadTypeNodes(defaultType, 1);
        if(allAccountTypeNodes == null || allAccountTypeNodes.size() == 0) {
            return;
        }
        for(AccountTypeNode accountTypeNode : allAccountTypeNodes) {
            StringBuilder stringBuilder = new StringBuilder();
            // Money type 0 gives "e"; any other value gives "i".
            if(accountTypeNode.getMoneyType() == 0) {
                stringBuilder.append("e");
            } else {
                stringBuilder.append("i");
            }
            // The icon gets "00" below 10 and "0" otherwise: an expense type with icon 7 gives
            // "e007", an income type with icon 12 gives "i012".
            int typeIcon = accountTypeNode.getTypeIcon();
            if(typeIcon < 10) {
                stringBuilder.append("00");
                stringBuilder.append(typeIcon);
            } else {
                stringBuilder.append("0");
                stringBuilder.append(typeIcon);
            }

            accountTypeNode.setSystemId(stringBuilder.toString());
            accountTypeNode.getRecordNode().setSync_status(0);
            update(accountTypeNode);
        }
    }

    /**
     * Scans the child type account's records, loading each type by second_id, and returns the
     * first whose system id equals systemId with its record attached, or null. systemId must be
     * non-null, since equals is called on it.
     */
    public AccountTypeNode queryForSystemId(String systemId) {
        List<RecordNode> records = recordDao.queryNotSyncDelete(childTypeParams());
        if(ActivityLib.isEmpty(records)) {
            return null;
        }
        for(RecordNode recordNode : records) {
            AccountTypeNode typeNode = accountTypeDao.queryForId(recordNode.getSecond_id());
            if(typeNode != null && systemId.equals(typeNode.getSystemId())) {
                typeNode.setRecordNode(recordNode);
                return typeNode;
            }
        }

        return null;
    }

    /**
     * Same scan scoped to accountId, which the sync merge uses; an empty accountId keeps the null
     * account value from accountTypeParams.
     */
    public AccountTypeNode queryForSystemId(String systemId, String accountId) {
        List<RecordNode> records = recordDao.queryNotSyncDelete(accountTypeParams(accountId));
        if(ActivityLib.isEmpty(records)) {
            return null;
        }
        for(RecordNode recordNode : records) {
            AccountTypeNode typeNode = accountTypeDao.queryForId(recordNode.getSecond_id());
            if(typeNode != null && systemId.equals(typeNode.getSystemId())) {
                typeNode.setRecordNode(recordNode);
                return typeNode;
            }
        }

        return null;
    }

    /**
     * Returns the first type of the child type account that the DAO finds visible with this
     * moneyType and typeName, or null; each record costs one DAO query until a match.
     */
    public AccountTypeNode queryTypeNodeNotHide(int moneyType, String typeName) {
        List<RecordNode> records = recordDao.queryNotSyncDelete(childTypeParams());
        if(ActivityLib.isEmpty(records)) {
            return null;
        }
        for(RecordNode recordNode : records) {
            AccountTypeNode typeNode = accountTypeDao.queryForIdNotHide(recordNode.getSecond_id(), moneyType, typeName);
            if(typeNode == null) {
                continue;
            }
            return typeNode;
        }

        return null;
    }

    /**
     * Hidden counterpart of queryTypeNodeNotHide, asking the DAO for hidden types instead.
     */
    public AccountTypeNode queryTypeNodeHide(int moneyType, String typeName) {
        List<RecordNode> records = recordDao.queryNotSyncDelete(childTypeParams());
        if(ActivityLib.isEmpty(records)) {
            return null;
        }
        for(RecordNode recordNode : records) {
            AccountTypeNode typeNode = accountTypeDao.queryForIdHide(recordNode.getSecond_id(), moneyType, typeName);
            if(typeNode == null) {
                continue;
            }
            return typeNode;
        }

        return null;
    }

    /**
     * Visible types of the child type account in record order, then reordered by sortNodes. Null
     * when no records exist, otherwise a list that can still be empty when no visible type row is
     * found.
     */
    public List<AccountTypeNode> queryNotHideAll() {
        List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(childTypeParams());
        if(ActivityLib.isEmpty(records)) {
            return null;
        }

        List<AccountTypeNode> allTypeNodes = loadTypeNodes(records, 4);
        return sortNodes(allTypeNodes);
    }

    /**
     * Like queryNotHideAll but limited to one money type through loadTypeNodes tag 3.
     */
    public List<AccountTypeNode> queryNotHideType(int moneyType){
        List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(childTypeParams());
        if(ActivityLib.isEmpty(records)) {
            return null;
        }

        List<AccountTypeNode> allTypeNodes = loadTypeNodes(records, 3, moneyType);
        return sortNodes(allTypeNodes);
    }

    /**
     * Same as the single-argument version but scoped to accountId instead of the child type
     * account.
     */
    public List<AccountTypeNode> queryNotHideType(String accountId, int moneyType){
        List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(accountTypeParams(accountId));
        if(ActivityLib.isEmpty(records)) {
            return null;
        }

        List<AccountTypeNode> allTypeNodes = loadTypeNodes(records, 3, moneyType);
        return sortNodes(allTypeNodes);
    }

    /**
     * Falls back to the "default_account" records when the child type account has none; the result
     * is never null.
     */
    public List<AccountTypeNode> queryAll() {
        List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(childTypeParams());
        if(records == null || records.size() == 0) {
            records = recordDao.queryNotSyncDeleteOrder(accountTypeParams("default_account"));
        }
        return loadTypeNodes(records, 1);
    }

    /**
     * Counts records matching the base table-type params, with no account filter.
     */
    public long countOfAll() {
        return recordDao.countOf(getTableType());
    }

    /**
     * All type records of the table type across accounts, loaded by id only.
     */
    public List<AccountTypeNode> queryAllForSync() {
        List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(getTableType());
        return loadTypeNodes(records, 1);
    }

    /**
     * All type records of one group, loaded by id only.
     */
    public List<AccountTypeNode> queryAllForSyncGroup(String groupId) {
        List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(groupTypeParams(groupId));
        return loadTypeNodes(records, 1);
    }

    /**
     * Unordered query for one account; never null, since loadTypeNodes returns an empty list on
     * empty input.
     */
    public List<AccountTypeNode> queryAll(String accountId) {
        List<RecordNode> records = recordDao.queryNotSyncDelete(accountTypeParams(accountId));
        return loadTypeNodes(records, 1);
    }

    /**
     * Filters by moneyType with tag 2 and then applies sortNodes.
     */
    public List<AccountTypeNode> queryAll(String accountId, int moneyType) {
        List<RecordNode> records = recordDao.queryNotSyncDelete(accountTypeParams(accountId));
        List<AccountTypeNode> allTypeNodes = loadTypeNodes(records, 2, moneyType);
        return sortNodes(allTypeNodes);
    }

    public long queryTypeNodeSize(String accountId) {
        return recordDao.countOf(accountTypeParams(accountId));
    }

    /**
     * Gives an account its own copy of the default types, only when it has none yet. If
     * "default_account" has no types, an empty list is passed to create.
     */
    public void copyDefaultToOther(String accountId) {
        List<AccountTypeNode> allAccountTypeNodes = queryAll(accountId);
        if(allAccountTypeNodes != null && allAccountTypeNodes.size() != 0) {
            return;
        }
        allAccountTypeNodes = queryAll("default_account");
        if(allAccountTypeNodes == null) {
            return;
        }
        for(AccountTypeNode accountTypeNode : allAccountTypeNodes) {
            // Zeroing both ids lets the inherited create insert new rows instead of reusing the
            // defaults' rows; clearing objectId and both status flags leaves the copies unsynced
            // with no server id. Identifier and system id are kept, so each copy shares them with
            // its default.
            accountTypeNode.setId(0);
            accountTypeNode.getRecordNode().setId(0);
            accountTypeNode.getRecordNode().setSecond_id(0);
            accountTypeNode.getRecordNode().setAccount_id(accountId);
            accountTypeNode.getRecordNode().setObjectId("");
            accountTypeNode.getRecordNode().setSync_status(0);
            accountTypeNode.getRecordNode().setUpdate_status(0);
        }
        create(allAccountTypeNodes);
    }

    /**
     * Reads with group_id set to null, whereas the Intimate variants below pass a real group id.
     */
    @Override
    public List<AccountTypeNode> queryNotSync() {
        List<RecordNode> recordNodes = recordDao.queryNotSync(groupTypeParams(null));
        return loadTypeNodes(recordNodes, 1);
    }

    @Override
    public List<AccountTypeNode> querySyncAndUpdate() {
        List<RecordNode> recordNodes = recordDao.querySyncAndUpdate(groupTypeParams(null));
        return loadTypeNodes(recordNodes, 1);
    }

    public List<AccountTypeNode> queryNotSyncIntimate(String groupId) {
        List<RecordNode> recordNodes = recordDao.queryNotSync(groupTypeParams(groupId));
        return loadTypeNodes(recordNodes, 1);
    }

    public List<AccountTypeNode> querySyncAndUpdateIntimate(String groupId) {
        List<RecordNode> recordNodes = recordDao.querySyncAndUpdate(groupTypeParams(groupId));
        return loadTypeNodes(recordNodes, 1);
    }

    /**
     * With no child account set, reads income types across the given accounts by raw SQL, merged
     * by icon and name; otherwise reads the child type account's income types. The check uses
     * childAccountId while the records are filtered by childTypeAccountId.
     */
    public List<AccountTypeNode> queryIncomeAll(List<AccountNode> accountNodes) {
        if(TextUtils.isEmpty(FApplication.childAccountId)) {
            return queryAllTypeForSql(accountNodes, 1);
        } else {
            List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(childTypeParams());
            return loadTypeNodes(records, 2, 1);
        }
    }

    /**
     * Expense counterpart of queryIncomeAll, using money type 0.
     */
    public List<AccountTypeNode> queryExpenseAll(List<AccountNode> accountNodes) {
        if(TextUtils.isEmpty(FApplication.childAccountId)) {
            return queryAllTypeForSql(accountNodes, 0);
        } else {
            List<RecordNode> records = recordDao.queryNotSyncDeleteOrder(childTypeParams());
            return loadTypeNodes(records, 2, 0);
        }
    }

    /**
     * Returns the current user's types of one money type, optionally limited to the given
     * accounts, one row per icon and name pair; empty list when nothing matches, null on
     * SQLException.
     */
    public List<AccountTypeNode> queryAllTypeForSql(final List<AccountNode> accountNodes, int moneyType) {
        List<AccountTypeNode> accountTypeNodes = new ArrayList<>();

        final int uid = PeopleNodeManager.getInstance().getUid();
        StringBuilder builderSql = new StringBuilder();
        // The select order here fixes the column indexes read in toTypeNode; uid and moneyType are
        // ints and are appended directly.
        builderSql.append("select record.id,record.second_id,record.type,record.account_id,account_type.id,account_type.typeName,account_type.identifier,account_type.moneyType,account_type.typeIcon,account_type.systemId from record inner join account_type on record.user_id = ");
        builderSql.append(uid);
        builderSql.append(" and record.type = 2 and record.second_id = account_type.id and account_type.moneyType = ");
        builderSql.append(moneyType);//限制支出还是收入

        // account ids are bound as query arguments
        List<String> arguments = new ArrayList<>();
        // Null or empty accountNodes add no account filter, so every account of the user matches.
        if(accountNodes != null && accountNodes.size() != 0) {
            StringBuilder builderAccounts = new StringBuilder();
            builderAccounts.append(" and record.account_id in ( ");
            for(AccountNode accountNode : accountNodes) {
                builderAccounts.append("?,");
                arguments.add(String.valueOf(accountNode.getRecordNode().getAccount_id()));
            }
            // Drops the trailing comma: three accounts give " and record.account_id in ( ?,?,? )"
            // with three bound arguments.
            builderAccounts.replace(builderAccounts.length() - 1, builderAccounts.length(), "");
            builderAccounts.append(" )");
            builderSql.append(builderAccounts);
        }

        // Grouping merges types with the same icon and name from different accounts into one row;
        // which record and type ids that row carries is left to the database.
        builderSql.append(" group by account_type.typeIcon , account_type.typeName");

        String sql = builderSql.toString();

        try {
            GenericRawResults<AccountTypeNode> types = recordDao.getDao().queryRaw(sql,
                    new RawRowMapper<AccountTypeNode>() {
                        @Override
                        public AccountTypeNode mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return toTypeNode(columnNames, resultColumns);
                        }

                        public AccountTypeNode toTypeNode(String[] columnNames, String[] resultColumns) throws SQLException {
                            RecordNode recordNode = new RecordNode();
                            // Indexes 0 to 3 are record columns and 4 to 9 the type columns in
                            // select order; the user id comes from uid rather than the result.
                            recordNode.setId(Integer.valueOf(resultColumns[0]));
                            recordNode.setSecond_id(Integer.valueOf(resultColumns[1]));
                            recordNode.setType(Integer.valueOf(resultColumns[2]));
                            recordNode.setAccount_id(resultColumns[3]);
                            recordNode.setUser_id(uid);

                            AccountTypeNode typeNode = new AccountTypeNode();
                            typeNode.setId(Integer.valueOf(resultColumns[4]));
                            typeNode.setTypeName(resultColumns[5]);
                            typeNode.setIdentifier(resultColumns[6]);
                            typeNode.setMoneyType(Integer.valueOf(resultColumns[7]));
                            typeNode.setTypeIcon(Integer.valueOf(resultColumns[8]));
                            String systemId = resultColumns[9];
                            typeNode.setSystemId(systemId);

                            typeNode.setRecordNode(recordNode);
                            return typeNode;
                        }
                    }, arguments.toArray(new String[0]));

            // Iterating reads every mapped row into the list.
            for (AccountTypeNode object : types) {
                accountTypeNodes.add(object);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        return accountTypeNodes;
    }

    /**
     * Returns the current user's type with this money type and identifier, or null when none
     * matches or an SQLException occurs. identifier goes through String.valueOf, so a null is
     * matched as the text "null".
     */
    public AccountTypeNode queryForUUID(int type, String identifier) {
        final int uid = PeopleNodeManager.getInstance().getUid();

        StringBuilder builderSql = new StringBuilder();
        builderSql.append("select record.id,record.second_id,record.type,record.account_id,record.objectId,account_type.id,account_type.typeName,account_type.identifier,account_type.moneyType,account_type.typeIcon,account_type.systemId from record inner join account_type on record.user_id = ");
        builderSql.append(uid);
        builderSql.append(" and record.type = 2 and record.second_id = account_type.id and account_type.moneyType = ");
        builderSql.append(type);//限制支出还是收入
        // the identifier is bound as a query argument
        builderSql.append(" and account_type.identifier = ?");
        builderSql.append(" limit 1");

        String sql = builderSql.toString();

        try {
            GenericRawResults<AccountTypeNode> types = recordDao.getDao().queryRaw(sql,
                    new RawRowMapper<AccountTypeNode>() {
                        @Override
                        public AccountTypeNode mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return toTypeNode(columnNames, resultColumns);
                        }

                        public AccountTypeNode toTypeNode(String[] columnNames, String[] resultColumns) throws SQLException {
                            RecordNode recordNode = new RecordNode();
                            // objectId at index 4 shifts the type columns to 5 through 10, one
                            // more than in queryAllTypeForSql.
                            recordNode.setId(Integer.valueOf(resultColumns[0]));
                            recordNode.setSecond_id(Integer.valueOf(resultColumns[1]));
                            recordNode.setType(Integer.valueOf(resultColumns[2]));
                            recordNode.setAccount_id(resultColumns[3]);
                            recordNode.setObjectId(resultColumns[4]);
                            recordNode.setUser_id(uid);

                            AccountTypeNode typeNode = new AccountTypeNode();
                            typeNode.setId(Integer.valueOf(resultColumns[5]));
                            typeNode.setTypeName(resultColumns[6]);
                            typeNode.setIdentifier(resultColumns[7]);
                            typeNode.setMoneyType(Integer.valueOf(resultColumns[8]));
                            typeNode.setTypeIcon(Integer.valueOf(resultColumns[9]));
                            typeNode.setSystemId(resultColumns[10]);

                            typeNode.setRecordNode(recordNode);
                            return typeNode;
                        }
                    }, String.valueOf(identifier));

            // Together with limit 1, getFirstResult yields the single row or null.
            return types.getFirstResult();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up the type row behind each record and attaches that record to it. The tag picks the
     * DAO query: 1 means by id only, 2 by id and money type, 3 by id and money type among visible
     * types, 4 by id among visible types, 5 by id, money type and name among hidden types. Tags 2
     * and 3 need an Integer in params[0], and tag 5 needs an Integer and a String. Any other tag
     * finds nothing. Records whose type row is not found are dropped, and empty or null input
     * gives an empty list, never null.
     */
    private List<AccountTypeNode> loadTypeNodes(List<RecordNode> records, int tag, Object... params) {
        List<AccountTypeNode> allTypeNodes = new ArrayList<>();
        if(ActivityLib.isEmpty(records)) {
            return allTypeNodes;
        }
        for(RecordNode recordNode : records) {
            AccountTypeNode typeNode = null;
            switch (tag) {
                case 1:
                    // Each record costs one type-table query, so the number of DAO calls grows
                    // with the record list.
                    typeNode = accountTypeDao.queryForId(recordNode.getSecond_id());
                    break;
                case 2:
                    typeNode = accountTypeDao.queryForId(recordNode.getSecond_id(), ((Integer) params[0]).intValue());
                    break;
                case 3:
                    typeNode = accountTypeDao.queryForIdNotHide(recordNode.getSecond_id(), ((Integer) params[0]).intValue());
                    break;
                case 4:
                    typeNode = accountTypeDao.queryForIdNotHide(recordNode.getSecond_id());
                    break;
                case 5:
                    typeNode = accountTypeDao.queryForIdHide(recordNode.getSecond_id(), (Integer) params[0], (String) params[1]);
                    break;
                default:
                    break;
            }

            if(typeNode == null) {
                continue;
            }
            typeNode.setRecordNode(recordNode);
            allTypeNodes.add(typeNode);
        }
        return allTypeNodes;
    }

    /**
     * Sorts in place and returns the same list; null stays null. Swaps happen only on a strictly
     * greater sort, so equal sorts and -1 nodes keep their relative order. For sorts 3, -1, 1 the
     * first pass moves -1 behind 1 to give 3, 1, -1, and the second swaps 3 and 1 to give 1, 3,
     * -1.
     */
    private List<AccountTypeNode> sortNodes(List<AccountTypeNode> typeNodes) {
        if(typeNodes == null) {
            return null;
        }

        // bubble sort by sort value, nodes with sort -1 go last
        for(int i = 0; i < typeNodes.size() - 1; i++) {
            for(int j = 0; j < typeNodes.size() - i - 1; j++) {
                if((typeNodes.get(j).getSort() == -1 && typeNodes.get(j + 1).getSort() != -1) ||
                        (typeNodes.get(j).getSort() > typeNodes.get(j + 1).getSort() && typeNodes.get(j + 1).getSort() != -1)) {
                    AccountTypeNode typeNode = typeNodes.get(j);
                    typeNodes.set(j, typeNodes.get(j + 1));
                    typeNodes.set(j + 1, typeNode);
                }
            }
        }
        return typeNodes;
    }
}
