/*
 * Wraps one bill for the query-result list with an isFirst flag, which defaults to false; when it
 * is true, the row also shows the bill's day above it.
 */
package com.alvovik.account.node.expand.queryresult;

import com.alvovik.account.node.db.AccountBookNode;

public class ResultChildNode {
    public AccountBookNode bookNode;
    public boolean isFirst;

    public ResultChildNode(AccountBookNode bookNode){
        this.bookNode = bookNode;
    }

    @Override
    public String toString() {
        return "ResultChildNode{" +
                "bookNode=" + bookNode +
                ", isFirst=" + isFirst +
                '}';
    }
}
