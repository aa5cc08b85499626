/*
 * Specializes the shared storage for labels under record type 9 and adds a lookup of the label
 * attached to an account type. That lookup walks all label records from queryNotSyncDelete. For
 * each one it asks the label DAO for the label, filtered by either the type's system id or its
 * identifier, and returns the first hit.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.db.dao.LabelDao;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.LabelNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LabelStorage extends BaseStorage<LabelNode> {
    private LabelDao labelDao;

    private static final int MODE_BY_ID = 1;

    private static final int MODE_TYPE_LABEL = 2;

    private static final int MODE_TYPE_LABEL_UUID = 3;

    public LabelStorage(Context context) {
        super(context, LabelNode.class, 9);

        try {
            labelDao = new LabelDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseDao getBaseDao() {
        return labelDao;
    }


    public LabelNode queryTypeLabel(AccountTypeNode typeNode) {

        // Every label record of type 9 is fetched, and each one costs one label DAO query in
        // toLabelNodes.
        List<RecordNode> list = recordDao.queryNotSyncDelete(getTableType());

        String SystemId = typeNode.getSystemId();

        List<LabelNode> nodes = null;


        // An account type with no system id (null or empty) is matched by its identifier instead;
        // otherwise the system id is used.
        if (TextUtils.isEmpty(SystemId)) {
            nodes = toLabelNodes(list, MODE_TYPE_LABEL_UUID, typeNode.getIdentifier());


        } else {
            nodes = toLabelNodes(list, MODE_TYPE_LABEL, SystemId);


        }

        // The label belonging to the earliest matching record is returned; null when none match.
        if (nodes == null || nodes.size() == 0) {
            return null;
        } else {
            return nodes.get(0);
        }


    }


    private List<LabelNode> toLabelNodes(List<RecordNode> recordNodes, int mode, Object... params) {

        if (ActivityLib.isEmpty(recordNodes)) {
            return null;
        }

        List<LabelNode> list = new ArrayList<>();
        for (RecordNode recordNode : recordNodes) {
            LabelNode recordType = null;
            // Every mode loads by the record's second_id. The two label modes read the string in
            // params[0], so callers must supply it, and an unknown mode skips every record.
            switch (mode) {
                case MODE_BY_ID:
                    recordType = labelDao.queryForId(recordNode.getSecond_id());
                    break;
                case MODE_TYPE_LABEL:
                    recordType = labelDao.queryTypeLabel(recordNode.getSecond_id(), (String) params[0]);
                    break;
                case MODE_TYPE_LABEL_UUID:
                    recordType = labelDao.queryTypeLabelUUID(recordNode.getSecond_id(), (String) params[0]);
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
