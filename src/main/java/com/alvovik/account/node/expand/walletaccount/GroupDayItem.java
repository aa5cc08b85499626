/*
 * Middle level of the three-level wallet list: one day holding ChildItem children, reported as
 * item type 1 at level 1.
 */
package com.alvovik.account.node.expand.walletaccount;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupDayItem extends AbstractExpandableItem<ChildItem> implements MultiItemEntity{
    public int date;
    /**
     * Totals are kept as strings that start at "0" until a caller fills them.
     */
    public String in = "0";
    public String out = "0";

    @Override
    public int getItemType() {
        return 1;
    }
    @Override
    public int getLevel() {
        return 1;
    }
}
