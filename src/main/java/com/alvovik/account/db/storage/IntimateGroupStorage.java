/*
 * Stores intimate-group entities paired with RecordNode rows of type 7, without extending
 * BaseStorage. It repeats the shared create, update and delete logic, including the soft delete
 * for records with sync status 1. Queries fetch record rows of that type through the record DAO,
 * then load each group by its second_id and attach the record.
 */
package com.alvovik.account.db.storage;

import android.content.Context;

import com.alvovik.account.db.dao.IntimateGroupDao;
import com.alvovik.account.db.dao.RecordDao;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntimateGroupStorage {
    private IntimateGroupDao intimateGroupDao;

    private RecordDao recordDao;

    private static final int MODE_BY_ID = 1;

    private Context context;

    public IntimateGroupStorage(Context context) {

        try {
            this.context = context;

            intimateGroupDao = new IntimateGroupDao(context);

            recordDao = new RecordDao(context);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new map on each call, so adding objectId in one query does not carry over into another.
     */
    private Map<String, Object> getTypeParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(RecordNode.TYPE, 7);
        return map;
    }

    // 增
    public boolean create(IntimateGroupNode node) {
        RecordNode recordNode = node.getRecordNode();
        int create = intimateGroupDao.create(node);

        if (create == -1) {
            return false;
        } else {
            // The group's generated id becomes the record's second_id; for example, a group
            // inserted with id 5 gets a record with second_id 5 and type 7.
            recordNode.setSecond_id(create);
            recordNode.setType(7);
            if (recordDao.create(recordNode) != -1) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 改
    public boolean update(IntimateGroupNode node) {
        RecordNode recordNode = node.getRecordNode();
        int update = intimateGroupDao.update(node);
        // Both updates must report exactly one row, and the record update is skipped when the
        // group update does not.
        if (update == 1) {
            int recordUpdate = recordDao.update(recordNode);
            if (recordUpdate == 1) {
                return true;
            }
        }
        return false;
    }

    // 删
    public boolean delete(IntimateGroupNode node) {

        RecordNode recordNode = node.getRecordNode();
        // A record with status 1 is set to 2 and kept along with its group row. Any other status
        // removes both rows, and each delete must affect exactly one row.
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

        int delete = intimateGroupDao.delete(node);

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
    public IntimateGroupNode queryForObjectId(String objectId) {
        Map<String, Object> params = getTypeParams();
        params.put("objectId", objectId);
        // Only the first matching group is returned. The result is null when no record matches or
        // when its group row is missing.
        List<IntimateGroupNode> list = toIntimateGroupNodes(recordDao.queryForEqual(params), MODE_BY_ID);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public List<IntimateGroupNode> querySyncGroup() {

        // Filters record rows of type 7 through the record DAO's querySync; the result is null
        // when nothing matches.
        return toIntimateGroupNodes(recordDao.querySync(getTypeParams()), MODE_BY_ID);

    }

    public List<IntimateGroupNode> querySyncAndDelete() {

        return toIntimateGroupNodes(recordDao.querySyncAndDelete(getTypeParams()), MODE_BY_ID);

    }


    /**
     * Returns null when there are no records; otherwise a list that leaves out records whose group
     * row is gone.
     */
    private List<IntimateGroupNode> toIntimateGroupNodes(List<RecordNode> recordNodes, int mode, Object... params) {

        if (ActivityLib.isEmpty(recordNodes)) {
            return null;
        }

        List<IntimateGroupNode> list = new ArrayList<>();
        for (RecordNode recordNode : recordNodes) {
            IntimateGroupNode recordType = null;

            // MODE_BY_ID is the only mode handled; any other value loads nothing and yields an
            // empty list.
            switch (mode) {
                case MODE_BY_ID:
                    recordType = intimateGroupDao.queryForId(recordNode.getSecond_id());
                    break;
                default:
                    break;
            }
            if (recordType == null) {
                continue;
            }

            recordType.setRecordNode(recordNode);
            list.add(recordType);
        }
        return list;
    }

}
