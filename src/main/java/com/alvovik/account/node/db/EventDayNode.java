/*
 * Maps one row of the ORMLite "event_day" table: a titled reminder with an amount, a money type,
 * and a schedule made of first, next, last and end remind times plus a loop type, loop interval
 * and remind count. The int constructor fills schedule defaults for each predefined event type,
 * the SyncEventDayNode constructor copies a server record and marks it synced, and copy()
 * duplicates every column into a new instance. The generated id and RecordNode metadata come from
 * BaseNode.
 */
package com.alvovik.account.node.db;

import com.alvovik.account.base.net.net.node.sync.SyncEventDayNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "event_day")
public class EventDayNode extends BaseNode implements Serializable {

    /**
     * Column-name constants; each one is also the columnName of the matching field, so queries and
     * mapping use the same strings.
     */
    public static final String TITLE = "title";
    public static final String EVENT_TYPE = "eventType";
    public static final String MONEY_TYPE = "moneyType";
    public static final String MONEY = "money";
    public static final String FIRST_REMIND_TIME = "firstRemindTime";
    public static final String NEXT_REMIND_TIME = "nextRemindTime";
    public static final String REMIND_COUNT = "remindCount";
    public static final String LOOP_TYPE = "loopType";
    public static final String LOOP_INTERVAL = "loopInterval";
    public static final String END_REMIND_TIME = "endRemindTime";
    public static final String LAST_REMIND_TIME = "lastRemindTime";
    public static final String STATUS = "status";

    /**
     * 其他
     */
    public static final int OTHER = 0;
    /**
     * 房租
     */
    public static final int RENT = 1;
    /**
     * 房贷
     */
    public static final int INSTALLMENT = 2;
    /**
     * 薪水
     */
    public static final int WAGE = 3;
    /**
     * Event type 4; the int constructor gives it loop type 2, the only predefined type there with
     * a non-zero loop type.
     */
    public static final int POCKET = 4;
    /**
     * 话费
     */
    public static final int PHONE_CHARGE = 5;


    @DatabaseField(columnName = TITLE)
    private String title;

    @DatabaseField(columnName = EVENT_TYPE)
    private int eventType;

    @DatabaseField(columnName = MONEY_TYPE)
    private int moneyType;

    /**
     * Kept as a String, as in BudgetNode and LabelBean, so the amount is stored as text and not
     * parsed into a number here.
     */
    @DatabaseField(columnName = MONEY)
    private String money;

    @DatabaseField(columnName = FIRST_REMIND_TIME)
    private long firstRemindTime;

    @DatabaseField(columnName = NEXT_REMIND_TIME)
    private long nextRemindTime;

    /**
     * The int constructor sets this per event type, with WAGE, POCKET and PHONE_CHARGE using -1;
     * the sync constructor copies the server value unchanged.
     */
    @DatabaseField(columnName = REMIND_COUNT)
    private int remindCount;

    @DatabaseField(columnName = LOOP_TYPE)
    private int loopType;

    @DatabaseField(columnName = LOOP_INTERVAL)
    private int loopInterval;

    @DatabaseField(columnName = END_REMIND_TIME)
    private long endRemindTime;

    @DatabaseField(columnName = LAST_REMIND_TIME)
    private long lastRemindTime;

    /**
     * Filled from the server's complete value in the sync constructor.
     */
    @DatabaseField(columnName = STATUS)
    private int status;

    public EventDayNode() {

    }

    /**
     * Sets schedule defaults by event type. Traced values as (loopType, loopInterval,
     * remindCount): OTHER 0,1,1; RENT 0,3,1; INSTALLMENT 0,1,12; WAGE and PHONE_CHARGE 0,1,-1;
     * POCKET 2,1,-1. Any other value, such as 6, leaves all three at 0. Remind times, title and
     * money stay unset.
     */
    public EventDayNode(int eventType) {
        this();
        this.eventType = eventType;
        if (eventType == OTHER) {
            this.loopInterval = 1;
            this.remindCount = 1;
        } else if (eventType == POCKET) {
            this.loopType = 2;
            this.loopInterval = 1;
            this.remindCount = -1;
        } else if (eventType == WAGE) {
            this.loopType = 0;
            this.loopInterval = 1;
            this.remindCount = -1;
        } else if (eventType == RENT) {
            this.loopType = 0;
            this.loopInterval = 3;
            this.remindCount = 1;
        } else if (eventType == INSTALLMENT) {
            this.loopType = 0;
            this.loopInterval = 1;
            this.remindCount = 12;
        } else if (eventType == PHONE_CHARGE) {
            this.loopType = 0;
            this.loopInterval = 1;
            this.remindCount = -1;
        }
    }

    /**
     * Copies a server record field by field. moneyType is 0 only when the server string is exactly
     * "expenses"; any other value, including null, gives 1. The record is marked with sync status
     * 1, and the creation time fills both create_time and ymd_hms.
     */
    public EventDayNode(SyncEventDayNode syncEventDayNode) {
        title = syncEventDayNode.getTitle();
        money = syncEventDayNode.getMoney();
        eventType = syncEventDayNode.getEventType();
        moneyType = "expenses".equals(syncEventDayNode.getMoneyType()) ? 0 : 1;
        firstRemindTime = syncEventDayNode.getFirstRemindTime();
        nextRemindTime = syncEventDayNode.getNextRemindTime();
        lastRemindTime = syncEventDayNode.getLastRemindTime();
        endRemindTime = syncEventDayNode.getEndRemindTime();
        remindCount = syncEventDayNode.getRemindCount();
        loopType = syncEventDayNode.getLoopType();
        loopInterval = syncEventDayNode.getLoopInterval();
        status = syncEventDayNode.getComplete();

        getRecordNode().setObjectId(syncEventDayNode.getGuid());
        getRecordNode().setSync_status(1);
        getRecordNode().setCreate_time(syncEventDayNode.getCreatedTime());
        getRecordNode().setUpdate_time(syncEventDayNode.getUpdatedTime());
        getRecordNode().setYmd_hms(syncEventDayNode.getCreatedTime());
        getRecordNode().setData_uuid(syncEventDayNode.getData_uuid());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getFirstRemindTime() {
        return firstRemindTime;
    }

    public void setFirstRemindTime(long firstRemindTime) {
        this.firstRemindTime = firstRemindTime;
    }

    public long getNextRemindTime() {
        return nextRemindTime;
    }

    public void setNextRemindTime(long nextRemindTime) {
        this.nextRemindTime = nextRemindTime;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public int getLoopType() {
        return loopType;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public int getLoopInterval() {
        return loopInterval;
    }

    public void setLoopInterval(int loopInterval) {
        this.loopInterval = loopInterval;
    }

    public long getLastRemindTime() {
        return lastRemindTime;
    }

    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    public long getEndRemindTime() {
        return endRemindTime;
    }

    public void setEndRemindTime(long endRemindTime) {
        this.endRemindTime = endRemindTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns a new EventDayNode with the same id, every column value and the RecordNode returned
     * by its copy().
     */
    public EventDayNode copy() {
        EventDayNode node = new EventDayNode();
        node.setId(getId());
        node.setRecordNode(getRecordNode().copy());
        node.setTitle(title);
        node.setEventType(eventType);
        node.setMoneyType(moneyType);
        node.setMoney(money);
        node.setFirstRemindTime(firstRemindTime);
        node.setNextRemindTime(nextRemindTime);
        node.setLastRemindTime(lastRemindTime);
        node.setEndRemindTime(endRemindTime);
        node.setRemindCount(remindCount);
        node.setLoopType(loopType);
        node.setLoopInterval(loopInterval);
        node.setStatus(status);
        return node;
    }
}
