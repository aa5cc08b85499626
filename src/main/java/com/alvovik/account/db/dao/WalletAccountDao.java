/*
 * Looks up single WalletAccountNode rows through the clazzDao inherited from BaseDao. Each method
 * matches the given id plus one or two more columns. Every method returns the first matching row,
 * or null when nothing matches or the query throws a SQLException, whose stack trace is printed.
 */
package com.alvovik.account.db.dao;

import android.content.Context;

import com.alvovik.account.node.db.WalletAccountNode;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class WalletAccountDao extends BaseDao<WalletAccountNode> {

    public WalletAccountDao(Context context) throws SQLException {
        super(context, WalletAccountNode.class);
    }

    /**
     * Matches the id and hidden 0, plus a roles value that is either 0 or contains the digits of
     * roles as a LIKE substring. For example, roles 2 also matches a stored 12 or 23. The clauses
     * are built inside the and(...) argument list so ORMLite can combine them.
     */
    public WalletAccountNode queryForId(int id, int roles) {
        WalletAccountNode node;
        try {
            Where where = clazzDao.queryBuilder().where();
            node = (WalletAccountNode) where.and(
                    where.eq("id", id),
                    where.or(
                            where.like("roles", "%" + roles + "%"),
                            where.eq("roles", 0)
                    ),
                    where.eq("hidden", 0)
            ).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null) {
            return null;
        }
        return node;
    }

    /**
     * Both id and walletAccountType must match; a row with the right id but another type gives
     * null.
     */
    public WalletAccountNode queryForType(int id, int walletAccountType) {
        WalletAccountNode node;
        try {
            node = clazzDao.queryBuilder().where()
                    .eq("id", id)
                    .and()
                    .eq("walletAccountType", walletAccountType)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null) {
            return null;
        }
        return node;
    }

    /**
     * Adds an isSystem match to the id and type test.
     */
    public WalletAccountNode queryForType(int id, int type, int isSystem) {
        WalletAccountNode node;
        try {
            node = clazzDao.queryBuilder().where()
                    .eq("id", id)
                    .and()
                    .eq("walletAccountType", type)
                    .and()
                    .eq("isSystem", isSystem)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null) {
            return null;
        }
        return node;
    }

    /**
     * The id and walletAccountUUID must match together.
     */
    public WalletAccountNode queryForUUID(int id, String walletAccountUUID) {
        WalletAccountNode node;
        try {
            node = clazzDao.queryBuilder().where()
                    .eq("id", id)
                    .and()
                    .eq("walletAccountUUID", walletAccountUUID)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null) {
            return null;
        }
        return node;
    }

    /**
     * Matches id and name exactly.
     */
    public WalletAccountNode queryForName(int id, String name) {
        WalletAccountNode node;
        try {
            // Hidden accounts are skipped.
            node = clazzDao.queryBuilder().where()
                    .eq("id", id)
                    .and()
                    .eq("name", name)
                    .and()
                    .eq("hidden", 0)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null) {
            return null;
        }
        return node;
    }
}
