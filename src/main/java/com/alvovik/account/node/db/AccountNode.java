/*
 * Maps one row of the ORMLite "account" table on top of the generated id inherited from BaseNode.
 * Instances are built from a personal sync record (SyncAccountNode) or a group book record
 * (GroupBookNode), and putSyncAccountNode later overwrites an existing instance from either
 * source. Sync metadata such as object id, timestamps and status flags goes into the inherited
 * RecordNode, which is not a column here.
 */
package com.alvovik.account.node.db;

import com.alvovik.account.base.net.net.node.sync.GroupBookNode;
import com.alvovik.account.base.net.net.node.sync.SyncAccountNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "account")
public class AccountNode extends BaseNode implements Serializable {

    public static String ACCOUNT_ICON = "account_icon";//Integer.类型
    public static String ACCOUNT_NAME = "account_name";//String.类型
    public static String ACCOUNT_TYPE = "account_type";
    public static String MONTH_INDEX = "monthIndex";
    /**
     * Only this constant is final, which makes it a compile-time constant that the sortIndex
     * annotation can reference; the other column names are repeated as literals in their
     * annotations.
     */
    public static final String SORT_INDEX = "sortIndex";

    @DatabaseField(columnName = "account_name")
    private String account_name;

    @DatabaseField(columnName = "account_icon")
    private int account_icon;

    @DatabaseField(columnName = "account_type")
    private int account_type;

    @DatabaseField(columnName = "monthIndex")
    private int monthIndex;

    @DatabaseField(columnName = SORT_INDEX)
    private int sortIndex;

    /**
     * Not annotated, so ORMLite neither stores nor loads it; in the shown code it is only set in
     * memory through setBudgetNode.
     */
    private BudgetNode budgetNode;

    public AccountNode() {
    }

    /**
     * Builds a local account from a server sync record and marks it with sync status 1;
     * account_scene becomes account_type, and the creation time fills both ymd_hms and
     * create_time. A record of type 1 also gets the account id "default_account", while any other
     * type leaves the account id as the new RecordNode holds it.
     */
    public AccountNode(SyncAccountNode syncAccountNode) {
        this();
        this.account_icon = syncAccountNode.getIcon();
        this.account_name = syncAccountNode.getAccount_name();
        this.account_type = syncAccountNode.getAccount_scene();
        this.sortIndex = syncAccountNode.getSortIndex();
        getRecordNode().setObjectId(syncAccountNode.getGuid());
        getRecordNode().setSync_status(1);
        getRecordNode().setYmd_hms(syncAccountNode.getCreatedTime());
        getRecordNode().setCreate_time(syncAccountNode.getCreatedTime());
        getRecordNode().setUpdate_time(syncAccountNode.getUpdatedTime());
        getRecordNode().setData_uuid(syncAccountNode.getData_uuid());

        if (syncAccountNode.getType() == 1) {
            getRecordNode().setAccount_id("default_account");
        }
    }

    /**
     * Same mapping for a group book record, which also supplies the owning user and group id;
     * sortIndex is not read here, so it stays 0.
     */
    public AccountNode(GroupBookNode groupBookNode) {
        this();
        this.account_icon = groupBookNode.getIcon();
        this.account_name = groupBookNode.getAccount_name();
        this.account_type = groupBookNode.getAccount_scene();
        getRecordNode().setObjectId(groupBookNode.getGuid());
        getRecordNode().setSync_status(1);
        getRecordNode().setYmd_hms(groupBookNode.getCreatedTime());
        getRecordNode().setCreate_time(groupBookNode.getCreatedTime());
        getRecordNode().setUpdate_time(groupBookNode.getUpdatedTime());
        getRecordNode().setData_belong_user(groupBookNode.getData_user_id());
        getRecordNode().setGroup_id(groupBookNode.getGroup_id());

        if (groupBookNode.getType() == 1) {
            getRecordNode().setAccount_id("default_account");
        }
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public int getAccount_icon() {
        return account_icon;
    }

    public void setAccount_icon(int account_icon) {
        this.account_icon = account_icon;
    }

    public BudgetNode getBudgetNode() {
        return budgetNode;
    }

    public void setBudgetNode(BudgetNode budgetNode) {
        this.budgetNode = budgetNode;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Returns a separate AccountNode with the same id and column values and the RecordNode
     * returned by its copy(); budgetNode is not carried over, so it is null in the result.
     */
    public Object copy() {
        AccountNode node = new AccountNode();
        node.setId(getId());
        node.setRecordNode(getRecordNode().copy());
        node.setAccount_icon(this.account_icon);
        node.setAccount_name(this.account_name);
        node.setAccount_type(this.account_type);
        node.setMonthIndex(this.monthIndex);
        node.setSortIndex(this.sortIndex);
        return node;
    }

    /**
     * Overwrites this account in place from a sync record and returns it for chaining; unlike the
     * constructor it also sets update status 2 and clears the group id, while data_uuid and
     * account_id keep their values.
     */
    public AccountNode putSyncAccountNode(SyncAccountNode syncAccountNode){
        this.account_icon = syncAccountNode.getIcon();
        this.account_name = syncAccountNode.getAccount_name();
        this.account_type = syncAccountNode.getAccount_scene();
        this.sortIndex = syncAccountNode.getSortIndex();
        getRecordNode().setObjectId(syncAccountNode.getGuid());

        getRecordNode().setCreate_time(syncAccountNode.getCreatedTime());
        getRecordNode().setYmd_hms(syncAccountNode.getCreatedTime());
        getRecordNode().setUpdate_time(syncAccountNode.getUpdatedTime());
        getRecordNode().setUpdate_status(2);
        getRecordNode().setSync_status(1);
        getRecordNode().setGroup_id(null);
        return this;
    }

    /**
     * Group book variant: sets the owning user and leaves the group id, sortIndex, data_uuid and
     * account_id untouched.
     */
    public AccountNode putSyncAccountNode(GroupBookNode groupBookNode){
        this.account_icon = groupBookNode.getIcon();
        this.account_name = groupBookNode.getAccount_name();
        this.account_type = groupBookNode.getAccount_scene();

        getRecordNode().setObjectId(groupBookNode.getGuid());
        getRecordNode().setCreate_time(groupBookNode.getCreatedTime());
        getRecordNode().setYmd_hms(groupBookNode.getCreatedTime());
        getRecordNode().setUpdate_time(groupBookNode.getUpdatedTime());
        getRecordNode().setUpdate_status(2);
        getRecordNode().setSync_status(1);
        getRecordNode().setData_belong_user(groupBookNode.getData_user_id());
        return this;
    }
}
