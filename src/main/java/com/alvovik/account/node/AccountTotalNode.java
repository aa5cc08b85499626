/*
 * Mutable holder that pairs an AccountNode and an IntimateGroupNode with income and outgoing
 * amounts kept as strings; it has no logic beyond its accessors.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.IntimateGroupNode;

public class AccountTotalNode {
    private AccountNode accountNode;
    private String income;
    private String out;
    private IntimateGroupNode groupNode;


    public AccountNode getAccountNode() {
        return accountNode;
    }

    public void setAccountNode(AccountNode accountNode) {
        this.accountNode = accountNode;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    /**
     * getIn and setIn read and write the income field, so the property is exposed as In while it
     * is stored as income.
     */
    public String getIn() {
        return income;
    }

    public void setIn(String in) {
        this.income = in;
    }

    public IntimateGroupNode getGroupNode() {
        return groupNode;
    }

    public void setGroupNode(IntimateGroupNode groupNode) {
        this.groupNode = groupNode;
    }
}
