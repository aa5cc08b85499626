/*
 * Gives account rows the create, delete, update and id lookup inherited from BaseDao, with no
 * queries of its own.
 */
package com.alvovik.account.db.dao;

import android.content.Context;

import com.alvovik.account.node.db.AccountNode;

import java.sql.SQLException;

public class AccountDao extends BaseDao<AccountNode> {
    public AccountDao(Context context) throws SQLException {
        super(context, AccountNode.class);
    }
}
