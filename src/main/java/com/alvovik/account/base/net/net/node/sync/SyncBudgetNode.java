/*
 * One budget entry inside a book's plan list, held by SyncAccountNode: amount, budget type, repeat
 * kind, on/off flag and its own update time.
 */
package com.alvovik.account.base.net.net.node.sync;

/**
 * One entry of a book's "plan" array, as SyncBuild.getBookJson writes it. open_budget is 1 or 0.
 */
public class SyncBudgetNode {

    /**
     * Amount kept as a string, as SyncBookNode.money is.
     */
    private String money;
    private String type;
    private int repeat_type;
    private int open_budget;
    /**
     * Update time of this entry alone, kept apart from the book's SyncNode times.
     */
    private long updatedTime;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRepeat_type() {
        return repeat_type;
    }

    public void setRepeat_type(int repeat_type) {
        this.repeat_type = repeat_type;
    }

    public int getOpen_budget() {
        return open_budget;
    }

    public void setOpen_budget(int open_budget) {
        this.open_budget = open_budget;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
