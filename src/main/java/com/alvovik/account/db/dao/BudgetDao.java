/*
 * Wraps the ORM DAO for budget rows from the DBOpenHelper and offers create, delete, update and id
 * lookup without extending BaseDao.
 */
package com.alvovik.account.db.dao;

import android.content.Context;

import com.alvovik.account.node.db.BudgetNode;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class BudgetDao {
    private Dao<BudgetNode, Integer> dao;
    private DBOpenHelper helper;

    public BudgetDao(Context context) throws SQLException {
        this.helper = DBOpenHelper.getDbOpenHelper(context);
        this.dao = helper.getDao(BudgetNode.class);
    }

    /**
     * Gives callers the same helper this DAO was obtained from.
     */
    public DBOpenHelper getHelper() {
        return helper;
    }


    /**
     * Takes Object but casts it to BudgetNode before the try block, so any other type throws
     * ClassCastException. Returns the new or existing row's id, or -1 on SQLException.
     */
    public int create(Object data) {
        BudgetNode node = (BudgetNode) data;
        try {
            BudgetNode o = dao.createIfNotExists(node);
            return o.getId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Returns the number of rows deleted, or -1 when the DAO throws; the cast rule of create
     * applies here and in update.
     */
    public int delete(Object data) {
        BudgetNode node = (BudgetNode) data;
        try {
            return dao.delete(node);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int update(Object data) {
        BudgetNode node = (BudgetNode) data;
        try {
            return dao.update(node);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Returns null both when no budget has this id and when the query fails.
     */
    public BudgetNode queryForId(int id) {
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
