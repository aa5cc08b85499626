/*
 * Specializes the shared storage for event-day entities under record type 8. It adds reads
 * filtered by a completion flag and a routine that applies a batch of server-side records. Reads
 * start from record rows returned by queryNotSyncDelete and load each entity according to a mode:
 * by id alone, or by id together with completion value 0 or 1. The sync routine replaces any local
 * copy matched by data_uuid or guid, then recreates it only when the incoming status is 0, all
 * inside one transaction.
 */
package com.alvovik.account.db.storage;

import android.content.Context;

import com.alvovik.account.base.net.net.node.sync.SyncEventDayNode;
import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.db.dao.EventDayDao;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EventDayStorage extends BaseStorage<EventDayNode> {

    private EventDayDao eventDayDao;

    /**
     * Selects how toEventDayNodes loads each entity: by id alone, or, for the other two modes, by
     * id plus completion value 0 or 1 respectively.
     */
    private static final int MODE_BY_ID = 1;

    private static final int MODE_NOT_COMPLETE = 2;

    private static final int MODE_COMPLETE = 3;

    public EventDayStorage(Context context) {
        super(context, EventDayNode.class, 8);

        try {
            eventDayDao = new EventDayDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseDao getBaseDao() {
        return eventDayDao;
    }


    @Override
    public EventDayNode queryForDataUUID(String dataUUID) {

        // Overrides the base lookup to use queryNotSyncDelete instead of queryForEqual; only the
        // first match is returned.
        List<EventDayNode> list = toEventDayNodes(recordDao.queryNotSyncDelete(getTableTypeDataUUID(dataUUID)), MODE_BY_ID);

        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }

    }


    public List<EventDayNode> queryNotCompleteNode() {
        // A record whose entity does not match completion value 0 is skipped. The result is null
        // when no records exist at all.
        return toEventDayNodes(recordDao.queryNotSyncDelete(getTableType()), MODE_NOT_COMPLETE);

    }

    public List<EventDayNode> queryCompleteNode() {
        return toEventDayNodes(recordDao.queryNotSyncDelete(getTableType()), MODE_COMPLETE);
    }

    /**
     * Server records are applied in one transaction. A null converted node is skipped. Returns
     * false when the transaction rolled back, so the caller keeps its cursor.
     */
    public boolean createForSync(final List<SyncRecode> records) {
        try {
            TransactionManager.callInTransaction(eventDayDao.helper.getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {


                            for (SyncRecode syncRecode : records) {

                                // The cast assumes each record converts to a SyncEventDayNode;
                                // records that convert to null are passed over.
                                SyncEventDayNode node = (SyncEventDayNode) syncRecode.sync2Model();
                                if (node == null) {
                                    continue;
                                }

                                // Matches by data_uuid when it is present, otherwise by the guid
                                // used as objectId.
                                EventDayNode first = queryForSyncRemoveRepeat(node.getData_uuid(), node.getGuid());
                                if (first != null) {
                                    // Forcing status 0 makes delete skip its status-1 branch, so
                                    // the entity row and the record row are both actually removed
                                    // rather than flagged.
                                    first.getRecordNode().setSync_status(0);
                                    EventDayStorage.this.delete(first);
                                }
                                // Only status 0 recreates the node. Any other incoming status
                                // leaves the matched local copy removed and creates nothing.
                                if (node.getStatus() == 0) {

                                    EventDayNode nodeModel = new EventDayNode(node);

                                    // Uses the base create, which sets type 8 and the new entity's
                                    // id on the record.
                                    EventDayStorage.this.create(nodeModel);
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


    private List<EventDayNode> toEventDayNodes(List<RecordNode> recordNodes, int mode, Object... params) {

        if (ActivityLib.isEmpty(recordNodes)) {
            return null;
        }

        List<EventDayNode> list = new ArrayList<>();
        for (RecordNode recordNode : recordNodes) {
            EventDayNode recordType = null;
            // An unknown mode leaves recordType null, so every record is skipped and an empty list
            // results.
            switch (mode) {
                case MODE_BY_ID:
                    recordType = eventDayDao.queryForId(recordNode.getSecond_id());
                    break;
                case MODE_NOT_COMPLETE:
                    recordType = eventDayDao.queryForComplete(recordNode.getSecond_id(), 0);
                    break;
                case MODE_COMPLETE:
                    recordType = eventDayDao.queryForComplete(recordNode.getSecond_id(), 1);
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
