/*
 * Keeps each entity of type T paired with a RecordNode row. The entity is written through the
 * subclass's DAO. The record row holds the entity's generated id as second_id and a numeric type
 * that says which entity table it points to. Writes go entity first, then record. Reads go the
 * other way: they query record rows by type and other column values, then load each entity by
 * second_id and attach the record to it. Subclasses supply only the DAO and the type number, and
 * the list methods wrap the single-item methods in one ORMLite transaction on that DAO's
 * connection source.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.db.dao.RecordDao;
import com.alvovik.account.node.db.BaseNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class BaseStorage<T> {

    public Context context;
    public Class<T> clazz;
    public RecordDao recordDao;
    /**
     * Written into each record this storage creates and put as the type filter in every query map
     * here; subclasses pass their own value, such as 8 or 9.
     */
    private int storageType;

    public BaseStorage(Context context, Class<T> clazz, int storageType) {
        this.context = context;
        this.storageType = storageType;
        this.clazz = clazz;
        try {
            recordDao = new RecordDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The DAO for T's own table. Its create must return the new row id or -1, and its helper
     * supplies the connection source used by the list transactions.
     */
    protected abstract BaseDao getBaseDao();

    /**
     * Returns a new mutable map on each call, so callers can add more column filters without
     * affecting other queries.
     */
    public Map<String, Object> getTableType() {
        Map<String, Object> map = new HashMap<>();
        map.put(RecordNode.TYPE, storageType);
        return map;
    }

    public Map<String, Object> getTableTypeDataUUID(String data_uuid) {
        Map<String, Object> map = new HashMap<>();
        map.put(RecordNode.TYPE, storageType);
        map.put("data_uuid", data_uuid);
        return map;
    }


    public boolean create(T node) {

        // The cast requires T to extend BaseNode, and the record node must already be set on the
        // entity before create is called.
        RecordNode recordNode = ((BaseNode) node).getRecordNode();

        // The entity is inserted first because its generated id becomes the record's second_id.
        // For example, an entity stored with id 42 gets a record with second_id 42 and type
        // storageType. The result is true only when both inserts succeed.
        int create = getBaseDao().create(node);
        if (create == -1) {

            return false;
        } else {
            recordNode.setSecond_id(create);
            recordNode.setType(storageType);
            if (recordDao.create(recordNode) != -1) {
                return true;
            } else {

                return false;
            }

        }


    }


    public void create(final List<T> list) {
        if (list == null) {
            return;
        }
        try {
            // Each item goes through create(T). A false result does not stop the loop; only an
            // exception thrown inside call rolls the transaction back, and that is caught and
            // printed here.
            TransactionManager.callInTransaction(getBaseDao().helper.getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            for (T childNode : list) {
                                BaseStorage.this.create(childNode);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean update(T node) {

        RecordNode recordNode = ((BaseNode) node).getRecordNode();

        int update = getBaseDao().update(node);
        // Both updates must touch exactly one row, and the record update is skipped when the
        // entity update does not.
        if (update == 1) {


            int recodeUpdate = recordDao.update(recordNode);
            if (recodeUpdate == 1) {
                return true;
            } else {

                return false;
            }

        } else {

            return false;
        }
    }


    public void update(final List<T> list) {
        if (list == null) {
            return;
        }

        try {
            TransactionManager.callInTransaction(getBaseDao().helper.getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {

                            for (T childNode : list) {
                                BaseStorage.this.update(childNode);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public boolean delete(T node) {

        RecordNode recordNode = ((BaseNode) node).getRecordNode();
        // A record with sync status 1 is not removed. Its status becomes 2 and only the record row
        // is updated, so the entity row can still be loaded. Any other status deletes the entity
        // row and then its record row, and each delete must remove exactly one row.
        int code = recordNode.getSync_status();
        if (code == 1) {
            recordNode.setSync_status(2);
            int recodeUpdate = recordDao.update(recordNode);
            if (recodeUpdate == 1) {
                return true;
            } else {
                return false;
            }
        }

        int delete = getBaseDao().delete(node);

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

    public void delete(final List<T> list) {

        if (list == null) {
            return;
        }

        try {
            TransactionManager.callInTransaction(getBaseDao().helper.getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {

                            for (T childNode : list) {
                                BaseStorage.this.delete(childNode);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public List<T> queryNotSync() {


        List<RecordNode> nodes = recordDao.queryNotSync(getTableType());

        // Returns null when no records match, but toNodes can still return an empty list when none
        // of the matching records' entities exist.
        if (ActivityLib.isEmpty(nodes)) {
            return null;
        }

        return toNodes(nodes);

    }

    public List<T> querySyncAndUpdate() {


        List<RecordNode> nodes = recordDao.querySyncAndUpdate(getTableType());

        if (ActivityLib.isEmpty(nodes)) {
            return null;
        }

        return toNodes(nodes);

    }

    public List<T> querySyncAndDelete() {

        List<RecordNode> nodes = recordDao.querySyncAndDelete(getTableType());

        if (ActivityLib.isEmpty(nodes)) {
            return null;
        }

        return toNodes(nodes);

    }

    public T queryForSyncCreateTime(long create_time) {
        Map<String, Object> params = getTableType();
        params.put(RecordNode.TYPE, storageType);
        params.put(RecordNode.CREATE_TIME, create_time);
        List<T> list = toNodes(recordDao.queryForEqual(params));
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public T queryForSyncRemoveRepeat(String dataUUID, String objectID) {
        Map<String, Object> params = null;
        // A data_uuid that is not null or empty is the preferred key; otherwise the match is made
        // on objectId.
        if (!TextUtils.isEmpty(dataUUID)) {
            params = getTableTypeDataUUID(dataUUID);
        } else {
            params = getTableType();
            params.put("objectId", objectID);
        }
        List<T> list = toNodes(recordDao.queryForEqual(params));
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public T queryForObjectId(String ObjectId) {
        Map<String, Object> params = getTableType();
        params.put("objectId", ObjectId);
        List<T> list = toNodes(recordDao.queryForEqual(params));
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }

    }

    public T queryForDataUUID(String dataUUID) {
        Map<String, Object> params = getTableTypeDataUUID(dataUUID);
        List<T> list = toNodes(recordDao.queryForEqual(params));
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }

    }

    /**
     * Loads each record's entity by second_id, skips records whose entity is gone, and attaches
     * the record to the loaded entity so later update or delete calls can reach it. The result
     * keeps the order of the record list.
     */
    private List<T> toNodes(List<RecordNode> recordNodes) {

        List<T> list = new ArrayList<>();
        for (RecordNode recordNode : recordNodes) {

            T recordType = (T) getBaseDao().queryForId(recordNode.getSecond_id());
            if (recordType == null) {
                continue;
            }

            ((BaseNode) recordType).setRecordNode(recordNode);

            list.add(recordType);
        }
        return list;
    }




}
