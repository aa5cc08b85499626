package com.alvovik.account.node.db;

import android.text.TextUtils;

import com.alvovik.account.base.net.net.node.sync.GroupTypeNode;
import com.alvovik.account.base.net.net.node.sync.SyncTypeNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A bill type (category), kept in the account_type table. moneyType 0 is an expense type, 1 an
 * income type. typeIcon indexes the icon lists of ImgColorResArray. systemId names a built-in
 * type (such as "e007"); identifier is the type's own UUID.
 */
@DatabaseTable(tableName = "account_type")
public class AccountTypeNode extends BaseNode implements Serializable {

    /**
     * Column names; AccountTypeStorage's raw SQL spells the same names.
     */
    public static final String TYPENAME = "typeName";
    public static final String MONEYTYPE = "moneyType";
    public static final String IDENTIFIER = "identifier";
    public static final String SYSTEMID = "systemId";
    public static final String HIDE = "hide";

    @DatabaseField(columnName = TYPENAME)
    private String typeName;
    @DatabaseField(columnName = "typeIcon")
    private int typeIcon;
    @DatabaseField(columnName = MONEYTYPE)
    private int moneyType;
    @DatabaseField(columnName = IDENTIFIER)
    private String identifier;
    @DatabaseField(columnName = SYSTEMID)
    private String systemId;
    /**
     * 1 hides the type from the pickers, 0 shows it.
     */
    @DatabaseField(columnName = HIDE, defaultValue = "0")
    private int hide;
    /**
     * Order in the pickers, ascending; -1 goes last.
     */
    @DatabaseField(columnName = "sort", defaultValue = "0")
    private int sort;

    public AccountTypeNode() {
    }

    /**
     * Builds a local type of the book accountId from a synced one, marked synced (1).
     */
    public AccountTypeNode(SyncTypeNode syncTypeNode, String accountId) {
        putSyncTypeNodes(syncTypeNode);
        getRecordNode().setUpdate_status(0);
        getRecordNode().setData_uuid(syncTypeNode.getData_uuid());
        getRecordNode().setAccount_id(accountId);
    }

    /**
     * As the sync variant, and also keeps the member who owns it and its group.
     */
    public AccountTypeNode(GroupTypeNode groupTypeNode, String accountId) {
        this((SyncTypeNode) groupTypeNode, accountId);
        getRecordNode().setGroup_id(groupTypeNode.getGroup_id());
        getRecordNode().setData_belong_user(groupTypeNode.getData_user_id());
    }

    /**
     * Overwrites this type in place with a newer synced one, keeping id, identifier, sort and
     * account_id, and marks it synced (1) and updated from the server (2). Returns this.
     */
    public AccountTypeNode putSyncTypeNodes(SyncTypeNode syncTypeNode) {
        this.typeName = syncTypeNode.getName();
        this.typeIcon = syncTypeNode.getIcon();
        this.moneyType = TextUtils.equals("expenses", syncTypeNode.getCategory()) ? 0 : 1;
        this.hide = syncTypeNode.isHidden() ? 1 : 0;
        this.systemId = syncTypeNode.getSystemId();
        getRecordNode().setObjectId(syncTypeNode.getGuid());
        getRecordNode().setYmd_hms(syncTypeNode.getCreatedTime());
        getRecordNode().setCreate_time(syncTypeNode.getCreatedTime());
        getRecordNode().setUpdate_time(syncTypeNode.getUpdatedTime());
        getRecordNode().setUpdate_status(2);
        getRecordNode().setSync_status(1);
        return this;
    }

    /**
     * Group variant: also records the member who owns the type.
     */
    public AccountTypeNode putSyncTypeNodes(GroupTypeNode groupTypeNode) {
        putSyncTypeNodes((SyncTypeNode) groupTypeNode);
        getRecordNode().setData_belong_user(groupTypeNode.getData_user_id());
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Copies the id, a copy of the record node and every column field. Returns Object, so callers
     * must cast.
     */
    public Object copy() {
        AccountTypeNode node = new AccountTypeNode();
        node.setId(getId());
        node.setRecordNode(getRecordNode().copy());
        node.setTypeName(typeName);
        node.setTypeIcon(typeIcon);
        node.setMoneyType(moneyType);
        node.setIdentifier(identifier);
        node.setSystemId(systemId);
        node.setHide(hide);
        node.setSort(sort);
        return node;
    }
}
