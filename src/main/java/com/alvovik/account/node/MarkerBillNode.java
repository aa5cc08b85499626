/*
 * Plain public-field record that groups bill nodes at one coordinate pair with their count and an
 * icon id.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class MarkerBillNode
{
    public double longitude;//经度
    public double latitude;//纬度
    public int num;//账单数量
    public int typeIcon;//账单标记类型图标
    public List<AccountBookNode> bookNodes;
}
