/*
 * Leaf entry of the three-level wallet list, wrapping one bill; item type 2 sets it apart from
 * months (0) and days (1).
 */
package com.alvovik.account.node.expand.walletaccount;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alvovik.account.node.db.AccountBookNode;

public class ChildItem implements MultiItemEntity{
    public AccountBookNode bookNode;
    public ChildItem( AccountBookNode bookNode){
        this.bookNode = bookNode;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
