/*
 * View entity for a multi-layout list. getItemType returns the type field, and the class offers
 * four constants for that value. The other public fields carry the data for the row.
 */
package com.alvovik.account.node;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alvovik.account.node.db.AccountBookNode;

/**
 * 界面数据实体 完成多元化布局界面
 */

public class HomeAccountNode implements MultiItemEntity
{
    public static final int CREDIT_CARD = -1;
    public static final int BILL = 1;
    public static final int GROUP = 2;
    public static final int GUIDE = 3;
    public AccountBookNode bookNode;
    public String out;
    public String in;
    public int type;
    public String guide;
    public String img_cover;
    public String link;
    public int icon;
    public int ymd;
    public boolean isNewYear = false;

    @Override
    public int getItemType() {
        return type;
    }
    public HomeAccountNode()
    {
        // Amounts start as the string 0 rather than null.
        this.out = "0";
        this.in = "0";
    }
    public boolean show = true;
}
