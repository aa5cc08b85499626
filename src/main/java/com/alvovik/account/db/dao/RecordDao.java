/*
 * Reads and writes RecordNode rows through an ORMLite Dao taken from the shared DBOpenHelper. Most
 * queries start from a builder ordered by record time, attach a sync-status condition from one of
 * the where helpers, and hand the Where to queryNodes or countNodes. Those two run applyFilters,
 * which ANDs in the current user's id and every entry of the caller's map before the query
 * executes. create fills in missing defaults and update adjusts the update status before saving.
 * SQL errors are caught and printed; queries then return null, counts return 0 and writes return
 * -1.
 */
package com.alvovik.account.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.IOLib;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordDao {

    /**
     * Marker suffix for filter map keys. A key containing it becomes an IN condition on the column
     * named by the key with the marker removed, instead of an equality test; see applyFilters.
     */
    public static final String WHERE_IN = "_where_in";
    private DBOpenHelper dbHelper;
    private Dao<RecordNode, Integer> nodeDao;

    public DBOpenHelper getHelper() {
        return dbHelper;
    }

    /**
     * Takes the shared helper and builds the RecordNode Dao from it. Unlike the other methods, a
     * failure here is thrown to the caller rather than caught.
     */
    public RecordDao(Context context) throws SQLException {
        dbHelper = DBOpenHelper.getDbOpenHelper(context);
        nodeDao = dbHelper.getDao(RecordNode.class);
    }


    /**
     * Returns the raw Dao; calls made directly on it skip the defaults set in create and the user
     * filter added by applyFilters.
     */
    public Dao getDao() {
        return nodeDao;
    }

    /**
     * 按照时间降序排列
     */
    private QueryBuilder queryOrderedDesc() {
        return nodeDao.queryBuilder().orderBy(RecordNode.YMD_HMS, false);
    }

    /**
     * 按照时间升序排列
     */
    private QueryBuilder queryOrderedAsc() {
        return nodeDao.queryBuilder().orderBy(RecordNode.YMD_HMS, true);
    }

    /**
     * 按照booktype 和 记录时间降序排列
     */
    private QueryBuilder queryOrderedByBookType() {
        // Sorts by accountBookType descending first, then by record time descending within each
        // book type.
        return nodeDao.queryBuilder().orderBy("accountBookType", false).orderBy(RecordNode.YMD_HMS, false);
    }

    /**
     * Keeps every row whose sync status is not 2. The count, time-range, column and paging queries
     * all start from this condition.
     */
    private Where excludeDeleteSynced(QueryBuilder queryBuilder) throws SQLException {
        return queryBuilder.where().notIn(RecordNode.SYNC_STATUS, 2);
    }

    /**
     * This helper and the next three start a Where on sync status: 0 here, 1 in whereSynced, 1
     * together with update status 1 in whereSyncedAndUpdated, and 2 in whereDeleteSynced.
     */
    private Where whereNotYetSynced(QueryBuilder queryBuilder) throws SQLException {
        return queryBuilder.where().in(RecordNode.SYNC_STATUS, 0);
    }

    private Where whereSynced(QueryBuilder queryBuilder) throws SQLException {
        return queryBuilder.where().in(RecordNode.SYNC_STATUS, 1);
    }

    private Where whereSyncedAndUpdated(QueryBuilder queryBuilder) throws SQLException {
        return queryBuilder.where().in(RecordNode.SYNC_STATUS, 1)
                .and().in(RecordNode.UPDATE_STATUS, 1);
    }

    private Where whereDeleteSynced(QueryBuilder queryBuilder) throws SQLException {
        return queryBuilder.where().in(RecordNode.SYNC_STATUS, 2);
    }

    /**
     * Creates a map when null is passed; otherwise the caller's map is changed in place. Any
     * USER_ID the caller put in is overwritten, so queries through applyFilters only see the
     * current user's rows.
     */
    private Map<String, Object> putCurrentUserId(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(RecordNode.USER_ID, PeopleNodeManager.getInstance().getUid());
        return map;
    }

    /**
     * The argument is cast to RecordNode, so any other type throws ClassCastException. Only zero
     * or empty fields get defaults: user id from PeopleNodeManager, record, create and update
     * times from the clock, and a new data uuid. Values that are already set are kept.
     */
    public int create(Object object) {
        RecordNode node = (RecordNode) object;
        if (node.getUser_id() == 0) {
            node.setUser_id(PeopleNodeManager.getInstance().getUid());
        }
        if (0 == node.getYmd_hms()) {
            node.setYmd_hms(CalendarUtil.getNowTimeMillis());
        }

        if (0 == node.getCreate_time()) {
            node.setCreate_time(CalendarUtil.getNowTimeMillis());
        }
        if (0 == node.getUpdate_time()) {
            node.setUpdate_time(CalendarUtil.getNowTimeMillis());
        }
        if (TextUtils.isEmpty(node.getData_uuid())) {
            node.setData_uuid(IOLib.UUID());
        }
        try {
            // createIfNotExists first looks the node up by its id. If a row with that id exists,
            // that row is returned unchanged and its id comes back; otherwise the node is inserted
            // and its stored id is returned.
            return nodeDao.createIfNotExists(node).getId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes the row matching the node's id and returns the count ORMLite reports, or -1 if the
     * delete throws.
     */
    public int delete(Object object) {
        RecordNode node = (RecordNode) object;
        try {
            return nodeDao.delete(node);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Always refreshes update_time. When sync status is 1, update status 0 becomes 1 and 2 becomes
     * 0; any other pairing keeps its update status. Example: a node with sync 1 and update 0 is
     * saved with update 1, while one with sync 0 and update 0 is saved unchanged apart from the
     * time.
     */
    public int update(Object object) {
        RecordNode node = (RecordNode) object;
        node.setUpdate_time(CalendarUtil.getNowTimeMillis());
        if (node.getSync_status() == 1) {
            if (node.getUpdate_status() == 0) {
                node.setUpdate_status(1);
            } else if (node.getUpdate_status() == 2) {
                node.setUpdate_status(0);
            }
        }
        try {
            // Returns the row count reported by ORMLite, or -1 on a SQL error.
            return nodeDao.update(node);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Counts the current user's rows whose sync status is not 2 and that match every filter in the
     * map.
     */
    public long countOf(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = excludeDeleteSynced(queryBuilder);
            return countNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same count, limited to YMD_HMS between start and end. SQL BETWEEN includes both ends.
     */
    public long countOf(Map<String, Object> map, long start, long end) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = excludeDeleteSynced(queryBuilder);
            where.and().between(RecordNode.YMD_HMS, start, end);
            return countNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Excludes sync status 9 instead of 2, so rows with status 2 are returned here but left out by
     * most other queries.
     */
    public List<RecordNode> queryForEqual(Map<String, Object> map) {
        Where<RecordNode, Integer> where;
        try {
            where = nodeDao.queryBuilder().orderBy(RecordNode.YMD_HMS, false).where()
                    .notIn(RecordNode.SYNC_STATUS, 9);
        } catch (SQLException e) {
            e.printStackTrace();
            where = null;
        }
        return queryNodes(where, map);
    }

    /**
     * Current user's rows with sync status other than 2, newest first.
     */
    public List<RecordNode> queryNotSyncDelete(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = excludeDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages the newest-first list: skips offset rows, then returns at most limit rows. For
     * example, limit 20 with offset 40 yields rows 41 to 60.
     */
    public List<RecordNode> queryNotSyncDeleteLimit(Map<String, Object> map, long limit, long offset) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc().limit(limit).offset(offset);
            Where where = excludeDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same filter as queryNotSyncDelete, but oldest first.
     */
    public List<RecordNode> queryNotSyncDeleteOrder(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedAsc();
            Where where = excludeDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This query and the next three return the current user's rows newest first, each for one sync
     * state supplied by the matching where helper.
     */
    public List<RecordNode> queryNotSync(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = whereNotYetSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordNode> querySync(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = whereSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordNode> querySyncAndUpdate(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = whereSyncedAndUpdated(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordNode> querySyncAndDelete(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = whereDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The string "none" selects rows that have no wallet account: accountBookType 0,
     * walletAccountInnerBill 0, and a null or empty walletAccountUUID. Any other value matches
     * rows where that UUID is the wallet, the from wallet or the to wallet. Both branches drop
     * sync status 2 and apply the time range.
     */
    public List<RecordNode> queryForTimeWalletAccount(long start, long end, Map<String, Object> map,
                                                      String walletAccountUUID) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where w = queryBuilder.where();
            if ("none".equals(walletAccountUUID)) {
                // ORMLite's and(...) combines the clauses created by its argument calls, so each
                // condition has to be built inside the argument list rather than chained.
                w.and(
                        w.notIn(RecordNode.SYNC_STATUS, 2),
                        w.eq("accountBookType", 0),
                        w.eq("walletAccountInnerBill", 0),
                        w.or(
                                w.isNull("walletAccountUUID"),
                                w.eq("walletAccountUUID", "")
                        ),
                        w.between(RecordNode.YMD_HMS, start, end));
            } else {
                w.and(
                        w.notIn(RecordNode.SYNC_STATUS, 2),
                        w.or(
                                w.eq("walletAccountUUID", walletAccountUUID),
                                w.eq("fromWalletAccountUUID", walletAccountUUID),
                                w.eq("toWalletAccountUUID", walletAccountUUID)
                        ),
                        w.between(RecordNode.YMD_HMS, start, end));
            }
            return queryNodes(w, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordNode> queryForTime(long start, long end, Map<String, Object> map) {

        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            // Adds the inclusive time range to the default filter, then the map filters follow in
            // queryNodes.
            Where where = excludeDeleteSynced(queryBuilder);
            where.and().between(RecordNode.YMD_HMS, start, end);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordNode> queryForTimeOrderByBookType(long start, long end, Map<String, Object> map) {
        try {
            // Same filter as queryForTime; only the ordering differs.
            QueryBuilder queryBuilder = queryOrderedByBookType();
            Where where = excludeDeleteSynced(queryBuilder);
            where.and().between(RecordNode.YMD_HMS, start, end);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordNode> queryForTimeColumns(long start, long end, Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            //优化一：只从数据库查询自己需要的字段
            queryBuilder.selectColumns(RecordNode.SECOND_ID);
            Where where = excludeDeleteSynced(queryBuilder);
            where.and().between(RecordNode.YMD_HMS, start, end);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like queryForTimeColumns, but with no time range.
     */
    public List<RecordNode> queryColumns(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            //优化一：只从数据库查询自己需要的字段
            queryBuilder.selectColumns(RecordNode.SECOND_ID);
            Where where = excludeDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds the same query as queryColumns.
     */
    public List<RecordNode> queryForWalletAccountColumns(Map<String, Object> map) {

        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            queryBuilder.selectColumns(RecordNode.SECOND_ID);
            Where where = excludeDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Builds the same query as queryForTimeColumns.
     */
    public List<RecordNode> queryForWalletAccountColumns(Map<String, Object> map, long start, long end) {

        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            queryBuilder.selectColumns(RecordNode.SECOND_ID);
            Where where = excludeDeleteSynced(queryBuilder);
            where.and().between(RecordNode.YMD_HMS, start, end);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    public List<RecordNode> queryForTimeCount(long start, long end, Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            //优化一：只从数据库查询自己需要的字段
            queryBuilder.selectColumns(RecordNode.YMD_HMS, RecordNode.SECOND_ID, "accountBookType"
                    , "eventBillStatus");
            Where where = excludeDeleteSynced(queryBuilder);
            where.and().between(RecordNode.YMD_HMS, start, end);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Shared last step of most queries: applyFilters adds the user and map conditions, then the
     * Where runs. A SQL error yields null, so callers can receive either null or an empty list.
     */
    private List<RecordNode> queryNodes(Where<RecordNode, Integer> where, Map<String, Object> map) {
        try {
            Where<RecordNode, Integer> w = where;
            w = applyFilters(w, map);
            return w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of queryNodes that returns the row count, or 0 on error.
     */
    private long countNodes(Where<RecordNode, Integer> where, Map<String, Object> map) {
        try {
            Where<RecordNode, Integer> w = where;
            w = applyFilters(w, map);
            return w.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 追加当前用户条件及 map 中的过滤条件；键含 WHERE_IN 时按逗号拆分为 in 查询
     */
    private Where<RecordNode, Integer> applyFilters(Where<RecordNode, Integer> where, Map<String, Object> map) throws SQLException {
        Where<RecordNode, Integer> w = where;
        // The user id goes into the same map that is iterated below, so it is applied like any
        // other equality filter.
        map = putCurrentUserId(map);
        // Every entry is joined with AND, so a row must meet all conditions. Iteration order
        // therefore does not change the result.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String field = entry.getKey();
            Object value = entry.getValue();
            // A null value turns into an IS NULL test rather than a comparison with null.
            if (value == null) {
                w.and().isNull(field);
            } else if (field.contains(WHERE_IN)) {
                // Example: the key "col" + WHERE_IN with value "1,2" becomes col IN ("1", "2").
                // The parts are passed as strings and are not trimmed, so "1, 2" yields " 2".
                String in = value.toString();
                String[] sin = in.split(",");
                List<String> list = new ArrayList<>();
                for (String s : sin) {
                    list.add(s);
                }
                w.and().in(field.replace(WHERE_IN, ""), list);
            } else {
                w.and().eq(field, value);
            }
        }
        return w;
    }

    /**
     * Returns the current user's rows with sync status 9, the status that queryForEqual leaves
     * out.
     */
    public List<RecordNode> queryDefaultType(Map<String, Object> map) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc();
            Where where = queryBuilder.where().in(RecordNode.SYNC_STATUS, 9);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same filter and paging as queryNotSyncDeleteLimit.
     */
    public List<RecordNode> queryChildAccountPager(Map<String, Object> map, long limit, long offset) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc().limit(limit).offset(offset);
            Where where = excludeDeleteSynced(queryBuilder);
            return queryNodes(where, map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does not go through applyFilters, so it takes no map and adds the user id condition itself.
     * Keeps rows of the current user with TYPE 1 and sync status other than 2, where
     * accountBookType is 0 or accountBookType is 1 with eventBillStatus 0. Results are newest
     * first and paged by limit and offset.
     */
    public List<RecordNode> queryHomeLineBill(long limit, long offset) {
        try {
            QueryBuilder queryBuilder = queryOrderedDesc().limit(limit).offset(offset);
            Where<RecordNode, Integer> w = queryBuilder.where();
            w.and(
                    w.and(w.notIn(RecordNode.SYNC_STATUS, 2),
                            w.eq(RecordNode.USER_ID, PeopleNodeManager.getInstance().getUid()),
                            w.eq(RecordNode.TYPE, 1)),
                    w.or(w.eq("accountBookType", 0),
                            w.and(
                                    w.eq("accountBookType", 1),
                                    w.eq("eventBillStatus", 0)))
            );
            return w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
