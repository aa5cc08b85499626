/*
 * Generic base that gets a per-entity ORM DAO from the DBOpenHelper and wraps create, delete,
 * update and id lookup, catching SQLException and returning -1 or null instead. Subclasses build
 * their own queries on the public clazzDao field.
 */
package com.alvovik.account.db.dao;

import android.content.Context;

import com.alvovik.account.node.db.BaseNode;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class BaseDao <T> {
    public Dao<T, Integer> clazzDao;
    public DBOpenHelper helper;
    public Context context;
    public Class<T> clazz;

    public BaseDao(Context context, Class<T> clazz) throws SQLException {
        this.context = context;
        this.clazz = clazz;
        this.helper = DBOpenHelper.getDbOpenHelper(context);
        this.clazzDao = helper.getDao(clazz);
    }


    /**
     * createIfNotExists inserts only when no row with this id exists. The result's id is read
     * through a cast to BaseNode, so T must extend BaseNode or this throws ClassCastException.
     */
    public int create(T data) {

        try {
            T o = clazzDao.createIfNotExists(data);
            return ((BaseNode) o).getId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Returns the row count the DAO reports, or -1 when it throws; update follows the same rule.
     */
    public int delete(T data) {
        try {
            return clazzDao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int update(T data) {
        try {
            return clazzDao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }


    public T queryForId(int id) {
        try {
            return clazzDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a new builder as a raw type, so callers get no compile-time check of the entity
     * type.
     */
    public QueryBuilder queryBuilder() {
        return clazzDao.queryBuilder();
    }


}
