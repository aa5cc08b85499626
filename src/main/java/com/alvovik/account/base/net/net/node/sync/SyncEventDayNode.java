/*
 * A data holder for one synced event-day record, adding its own fields to the guid, status and
 * timestamps inherited from SyncNode. SyncRecode.type2EventDay builds it from the record's JSON
 * content with PinkJSON when the record status is 0, and as an empty instance otherwise. It then
 * copies guid and status onto it and fills created or updated times that are 0 from the record.
 * Every accessor is a plain get or set with no checks or conversion, so any range rules for the
 * remind times, counters and loop settings rest with the callers.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncEventDayNode extends SyncNode{
    /**
     * Kept as text rather than a number, and nothing in this class parses it, so any formatting or
     * non-numeric value passes through unchanged.
     */
    private String money;
    private String title;
    /**
     * The remind times default to 0 when the JSON omits them or when the record status is not 0
     * and an empty instance is built.
     */
    private long nextRemindTime;
    private long endRemindTime;
    private long lastRemindTime;
    private int loopType;
    private int remindCount;
    private int complete;
    private int loopInterval;
    private long firstRemindTime;
    private String moneyType;
    private int eventType;


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getNextRemindTime() {
        return nextRemindTime;
    }

    public void setNextRemindTime(long nextRemindTime) {
        this.nextRemindTime = nextRemindTime;
    }

    public long getEndRemindTime() {
        return endRemindTime;
    }

    public void setEndRemindTime(long endRemindTime) {
        this.endRemindTime = endRemindTime;
    }

    public long getLastRemindTime() {
        return lastRemindTime;
    }

    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    public int getLoopType() {
        return loopType;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getLoopInterval() {
        return loopInterval;
    }

    public void setLoopInterval(int loopInterval) {
        this.loopInterval = loopInterval;
    }

    public long getFirstRemindTime() {
        return firstRemindTime;
    }

    public void setFirstRemindTime(long firstRemindTime) {
        this.firstRemindTime = firstRemindTime;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
