/*
 * Response model for purchased-card orders: title, price in hundredths and creation time per
 * order.
 */
package com.alvovik.account.moudle.enjoy;

import com.alvovik.account.base.node.BNode;

import java.util.List;

public class BuyOrderNode extends BNode {

    public List<CardOrder> result;

    class CardOrder {
        public String title;
        public int price;
        public long createdTime;
    }
}
