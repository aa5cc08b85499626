/*
 * Top level of the three-level wallet list: one year and month holding GroupDayItem children, with
 * inflow and outflow totals kept as strings. It reports item type 0 at level 0, which places it
 * above day groups.
 */
package com.alvovik.account.node.expand.walletaccount;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupMonthItem extends AbstractExpandableItem<GroupDayItem> implements MultiItemEntity{
    public int year;
    public int month;
    public String in = "0";
    public String out = "0";

    @Override
    public int getItemType() {
        return 0;
    }
    @Override
    public int getLevel() {
        return 0;
    }
}
