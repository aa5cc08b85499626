/*
 * Summary of one category: its count, money type, icon, name, total as text, percent as a float,
 * and the AccountBookNode entries behind it.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountBookNode;

import java.io.Serializable;
import java.util.List;

public class PieNode implements Serializable {
    public int number;
    public int moneyType;
    public int typeIcon;
    public String typeName;
    public String total;
    public float percent;
    public List<AccountBookNode> bookNodes;
}
