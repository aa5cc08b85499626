/*
 * Loads WantPurchaseNode rows through the inherited BaseDao and attaches a type node looked up in
 * AccountTypeStorage before returning each one, so callers get the node and its type together.
 */
package com.alvovik.account.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.db.WantPurchaseNode;

import java.sql.SQLException;

public class WantPurchaseDao extends BaseDao<WantPurchaseNode> {
    /**
     * Created in the constructor and read only by bindTypeNode.
     */
    private AccountTypeStorage typeStorage;

    public WantPurchaseDao(Context context) throws SQLException {
        super(context, WantPurchaseNode.class);
        typeStorage = new AccountTypeStorage(context);
    }

    /**
     * Adds the type node to the base lookup; a null from the base is returned without any type
     * lookup.
     */
    @Override
    public WantPurchaseNode queryForId(int id) {
        WantPurchaseNode node = super.queryForId(id);
        if (node == null) {
            return null;
        }
        bindTypeNode(node);
        return node;
    }


    /**
     * Both id and complete must match. Returns null without binding on no match or on a SQL error.
     */
    public WantPurchaseNode queryForComplete(int id, int complete) {
        WantPurchaseNode node;
        try {
            node = clazzDao.queryBuilder().where()
                    .eq("id", id).and()
                    .eq("complete", complete)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null) {
            return null;
        }
        bindTypeNode(node);
        return node;
    }


    /**
     * A non-empty identifier is looked up by UUID with 0 as the first argument. An empty or null
     * one falls back to the entry returned by queryForSystemId for the fixed pair shown.
     */
    private void bindTypeNode(WantPurchaseNode node) {
        if (!TextUtils.isEmpty(node.getIdentifier())) {
            node.setTypeNode(typeStorage.queryForUUID(0, node.getIdentifier()));
        } else {
            node.setTypeNode(typeStorage.queryForSystemId("e000", "no_choose_account"));
        }
    }
}
