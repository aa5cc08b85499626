/*
 * Wraps the ORMLite Dao for intimate-group rows, taken from the shared DBOpenHelper, with create,
 * delete, update and lookup by id. Each write method casts its Object argument to
 * IntimateGroupNode and returns -1 when ORMLite throws SQLException. A lookup by id also fills the
 * node's member list from the JSON text in its member field.
 */
package com.alvovik.account.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.MemberNode;
import com.alvovik.account.util.PinkJSON;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 亲密账本组合儿
 */

public class IntimateGroupDao {
    private DBOpenHelper dbHelper;
    private Dao<IntimateGroupNode, Integer> dao;

    /**
     * Because the helper caches Daos, every instance of this class uses the same Dao for
     * IntimateGroupNode.
     */
    public IntimateGroupDao(Context context) throws SQLException {
        dbHelper = DBOpenHelper.getDbOpenHelper(context);
        dao = dbHelper.getDao(IntimateGroupNode.class);
    }

    public DBOpenHelper getHelper() {
        return dbHelper;
    }

    /**
     * A node that is not an IntimateGroupNode throws ClassCastException here, and that exception
     * is not caught.
     */
    public int create(Object node) {
        IntimateGroupNode intimateGroupNode = (IntimateGroupNode) node;
        try {
            // createIfNotExists inserts only when no row has this node's id; otherwise it returns
            // the stored row, so the id returned belongs to the existing row.
            intimateGroupNode = dao.createIfNotExists(intimateGroupNode);
            return intimateGroupNode.getId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int delete(Object node) {
        IntimateGroupNode intimateGroupNode = (IntimateGroupNode) node;
        try {
            // The row count is returned, so 0 means no matching row, while -1 below means an
            // SQLException was thrown.
            return dao.delete(intimateGroupNode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int update(Object node) {
        IntimateGroupNode intimateGroupNode = (IntimateGroupNode) node;
        try {
            return dao.update(intimateGroupNode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public IntimateGroupNode queryForId(int id) {
        try {
            IntimateGroupNode intimateGroupNode;
            intimateGroupNode = dao.queryForId(id);
            if (intimateGroupNode == null) {
                return null;
            }
            loadMembers(intimateGroupNode);
            return intimateGroupNode;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null or empty member string leaves memberNodes as they were; otherwise the string is
     * parsed as a JSON array of MemberNode.
     */
    private void loadMembers(IntimateGroupNode intimateGroupNode) {
        if (!TextUtils.isEmpty(intimateGroupNode.getMember())) {
            List<MemberNode> members = PinkJSON.parseArray(intimateGroupNode.getMember(), MemberNode.class);
            intimateGroupNode.setMemberNodes(members);
        }
    }
}
