/*
 * Reads label rows through clazzDao, inherited from BaseDao, matching on id alone or on id
 * together with a system id or an identifier. Each row found has its JSON label text expanded into
 * a LabelBean list. Every query returns null when nothing matches or when the query throws
 * SQLException.
 */
package com.alvovik.account.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.node.db.LabelBean;
import com.alvovik.account.node.db.LabelNode;
import com.alvovik.account.util.PinkJSON;

import java.sql.SQLException;
import java.util.List;

public class LabelDao extends BaseDao<LabelNode> {

    public LabelDao(Context context) throws SQLException {
        super(context,LabelNode.class);
    }

    @Override
    public LabelNode queryForId(int id) {
        LabelNode labelNode;
        try {
            labelNode = clazzDao.queryBuilder().where().eq("id", id).queryForFirst();
            labelNode = loadLabels(labelNode);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return labelNode;
    }

    public LabelNode queryTypeLabel(int id,String systemId){
        LabelNode labelNode;
        try {
            labelNode = clazzDao.queryBuilder().where().eq("id", id).and().eq("systemId", systemId).queryForFirst();
            labelNode = loadLabels(labelNode);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return labelNode;
    }
    /**
     * typeId is compared with the id column, the same column that the other two queries match
     * against id.
     */
    public LabelNode queryTypeLabelUUID(int typeId,String identifier){
        LabelNode labelNode;
        try {
            labelNode = clazzDao.queryBuilder().where().eq("id", typeId).and().eq("identifier", identifier).queryForFirst();
            labelNode = loadLabels(labelNode);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return labelNode;
    }
    /**
     * Accepts null so callers can pass queryForFirst's result straight in; a null or empty label
     * string leaves the labels list unchanged.
     */
    private LabelNode loadLabels(LabelNode labelNode){
        if (labelNode == null){
            return null;
        }
        if (!TextUtils.isEmpty(labelNode.getLabel())){
            List<LabelBean> labels = PinkJSON.parseArray(labelNode.getLabel(),LabelBean.class);
            labelNode.setLabels(labels);
        }
        return labelNode;
    }
}
