/*
 * Looks up one account type row by id, narrowed by currency, hidden flag, type name or type
 * identifier, through the ORM DAO inherited from BaseDao. Each method returns the first matching
 * row, or null when nothing matches or the query throws after printing the error.
 */
package com.alvovik.account.db.dao;

import android.content.Context;

import com.alvovik.account.node.db.AccountTypeNode;

import java.sql.SQLException;

public class AccountTypeDao extends BaseDao<AccountTypeNode> {
    public AccountTypeDao(Context context) throws SQLException {
        super(context, AccountTypeNode.class);
    }

    /**
     * Returns the type only if it belongs to currencyType; a type of another currency gives null.
     */
    public AccountTypeNode queryForId(int id, int currencyType) {
        try {
            return clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq(AccountTypeNode.MONEYTYPE, currencyType)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches only rows whose HIDE column is 0; a row marked hidden gives null.
     */
    public AccountTypeNode queryForIdNotHide(int id) {
        try {
            return clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq(AccountTypeNode.HIDE, 0)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AccountTypeNode queryForIdNotHide(int id, int currencyType) {
        try {
            return clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq(AccountTypeNode.HIDE, 0).and()
                    .eq(AccountTypeNode.MONEYTYPE, currencyType)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All four conditions must hold, and typeName is compared by exact equality, not as a pattern.
     */
    public AccountTypeNode queryForIdNotHide(int id, int currencyType, String typeName) {
        try {
            return clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq(AccountTypeNode.MONEYTYPE, currencyType).and()
                    .eq(AccountTypeNode.HIDE, 0).and()
                    .eq(AccountTypeNode.TYPENAME, typeName)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same as the method above but requires HIDE to be 1, so it finds the row only when it is
     * marked hidden.
     */
    public AccountTypeNode queryForIdHide(int id, int currencyType, String typeName) {
        try {
            return clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq(AccountTypeNode.MONEYTYPE, currencyType).and()
                    .eq(AccountTypeNode.HIDE, 1).and()
                    .eq(AccountTypeNode.TYPENAME, typeName)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches the type's identifier within one currency and does not check the hidden flag.
     */
    public AccountTypeNode queryForIdTypeUUID(int id, int currencyType, String typeUUID) {
        try {
            return clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq(AccountTypeNode.MONEYTYPE, currencyType).and()
                    .eq(AccountTypeNode.IDENTIFIER, typeUUID)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
