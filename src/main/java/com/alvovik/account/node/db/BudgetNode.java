/*
 * Maps one row of the ORMLite "budget" table holding an amount, a period type, an on/off flag and
 * a repeat type. It is built empty, from an amount alone, or from a server SyncBudgetNode, and
 * copy() makes a separate instance. Unlike AccountNode and EventDayNode, it declares its own id
 * and RecordNode instead of extending BaseNode.
 */
package com.alvovik.account.node.db;

import android.text.TextUtils;

import com.alvovik.account.base.net.net.node.sync.SyncBudgetNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "budget")
public class BudgetNode implements Serializable {

    public static String ID = "id";
    public static String OPEN_BUDGET = "open_budget";
    public static String REPEAT_TYPE = "repeat_type";

    @DatabaseField(generatedId = true)
    private int id;

    //以下的内容生成数据库库的时候，不在增加这个字段就可以
    private RecordNode recordNode = new RecordNode();

    @DatabaseField(columnName = "money")
    private String money;

    @DatabaseField(columnName = "type")
    private String type;

    /**
     * The no-arg constructor leaves this false in memory; the other two constructors set it
     * explicitly.
     */
    @DatabaseField(columnName = "open_budget", defaultValue = "true")
    private boolean open_budget;

    @DatabaseField(columnName = "repeat_type")
    private int repeat_type;

    public BudgetNode() {

    }

    /**
     * Starts a monthly budget that is switched on, with repeat type 0.
     */
    public BudgetNode(String money) {
        this();
        this.money = money;
        this.type = "month";
        this.open_budget = true;
    }

    /**
     * A null or empty type falls back to "month", and only an open_budget value of exactly 1 turns
     * the budget on, so 0 or 2 both give false. The sync status is set to 1 and ymd_hms takes the
     * update time; no object id is set here.
     */
    public BudgetNode(SyncBudgetNode syncBudgetNode) {
        this.money = syncBudgetNode.getMoney();
        this.type = TextUtils.isEmpty(syncBudgetNode.getType()) ? "month" : syncBudgetNode.getType();
        this.open_budget = syncBudgetNode.getOpen_budget() == 1;
        this.repeat_type = syncBudgetNode.getRepeat_type();
        recordNode.setYmd_hms(syncBudgetNode.getUpdatedTime());
        recordNode.setSync_status(1);
    }

    public Object copy() {
        BudgetNode node = new BudgetNode();
        node.setId(getId());
        node.setRecordNode(getRecordNode().copy());
        node.setType(this.type);
        node.setMoney(this.money);
        node.setOpen_budget(this.open_budget);
        node.setRepeat_type(this.repeat_type);
        return node;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public RecordNode getRecordNode() {
        return recordNode;
    }

    public void setRecordNode(RecordNode recordNode) {
        this.recordNode = recordNode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOpen_budget() {
        return open_budget;
    }

    public void setOpen_budget(boolean open_budget) {
        this.open_budget = open_budget;
    }

    public int getRepeat_type() {
        return repeat_type;
    }

    public void setRepeat_type(int repeat_type) {
        this.repeat_type = repeat_type;
    }
}
