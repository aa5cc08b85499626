/*
 * Pairs an AccountTypeNode with a selection flag. The one-argument constructor leaves isSelect
 * false.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountTypeNode;

public class SelectTypeNode {
    public AccountTypeNode typeNode;
    public boolean isSelect;

    public SelectTypeNode(AccountTypeNode typeNode) {
        this.typeNode = typeNode;
    }

    public SelectTypeNode(AccountTypeNode typeNode, boolean isSelect) {
        this.typeNode = typeNode;
        this.isSelect = isSelect;
    }
}
