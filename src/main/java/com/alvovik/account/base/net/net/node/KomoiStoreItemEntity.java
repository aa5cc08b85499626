package com.alvovik.account.base.net.net.node;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the store list. itemType 1 heads a goods list (data is its title), 2 heads a day,
 * 3 is a store item (bean). count is the number of items under a head; ymd is the row's day.
 */
public class KomoiStoreItemEntity implements MultiItemEntity {

    private int itemType;
    private int ymd;
    private int count;
    private String data;
    private KomoiStoreNode.ListBean bean;
    private boolean groupLastData;

    public KomoiStoreItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getYmd() {
        return ymd;
    }

    public void setYmd(int ymd) {
        this.ymd = ymd;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public KomoiStoreNode.ListBean getBean() {
        return bean;
    }

    public void setBean(KomoiStoreNode.ListBean bean) {
        this.bean = bean;
    }

    public boolean isGroupLastData() {
        return groupLastData;
    }

    public void setGroupLastData(boolean groupLastData) {
        this.groupLastData = groupLastData;
    }
}
