/*
 * Chart point with public fields; the two-argument constructor sets only ymd and money, leaving
 * num and moneyType at 0 and bookNodes null.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class LineChartNode {
    public int ymd;//时间整形
    public String money; //金额
    public int num;
    public int moneyType;
    public List<AccountBookNode> bookNodes;

    public LineChartNode() {
    }

    public LineChartNode(int ymd, String amount) {
        this.ymd = ymd;
        this.money = amount;
    }
}
