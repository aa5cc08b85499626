/*
 * Maps a row of the wallet_account table through ORMLite and fills it from a server
 * SyncWalletAccountNode. Server data enters three ways: the constructor builds a fresh node,
 * putSyncWalletNode overwrites an existing one, and putSyncRepeatWalletNode overwrites one while
 * keeping the local includeTotal and, optionally, the local hidden state. Each path also stamps
 * the node's RecordNode with the server guid, timestamps and data uuid and sets sync_status to 1.
 * isSystem is stored inverted relative to the server flag, and balance lives only in memory.
 * copy() duplicates the node together with its RecordNode.
 */
package com.alvovik.account.node.db;

import com.alvovik.account.base.net.net.node.sync.SyncWalletAccountNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 钱包（钱包类型）
 */
@DatabaseTable(tableName = "wallet_account")
public class WalletAccountNode extends BaseNode implements Serializable {
    /**
     * Column names for queries; several annotations below use them, so renaming one renames the
     * column. WALLET_ACCOUNT_NAME, ROLES, HIDDEN, IS_SYSTEM and WALLET_BANK_TYPE match literal
     * columnName strings instead, so each of those pairs must be kept equal by hand.
     */
    public static final String WALLET_ACCOUNT_UUID = "walletAccountUUID";

    public static final String WALLET_ACCOUNT_TYPE = "walletAccountType";
    public static final String WALLET_ACCOUNT_NAME = "name";
    public static final String SORT_INDEX = "sortIndex";
    public static final String HIDDEN = "hidden";
    public static final String INCLUDE_TOTAL = "includeTotal";
    public static final String ROLES = "roles";
    public static final String IS_SYSTEM = "isSystem";
    public static final String WALLET_LAST_BILL_DATE = "lastBillDate";
    public static final String WALLET_BILL_DATE = "billDate";
    public static final String WALLET_BANK_ICON = "bankIcon";
    public static final String WALLET_BANK_TYPE = "bankType";

    @DatabaseField(columnName = WALLET_ACCOUNT_UUID)
    private String walletAccountUUID;
    /**
     * No sync path writes md5Hash; only its setter and copy() do, so it survives an overwrite from
     * the server.
     */
    @DatabaseField(columnName = "md5Hash")
    private String md5Hash;

    // 类型
    @DatabaseField(columnName = WALLET_ACCOUNT_TYPE)
    private int walletAccountType;

    /**
     * 钱包自定义名
     */
    @DatabaseField(columnName = "name")
    private String name;

    /**
     * 权限
     */
    @DatabaseField(columnName = "roles")
    private String roles;

    /**
     * 信用卡银行名
     */
    @DatabaseField(columnName = "bankName")
    private String bankName;

    /**
     * 授信额度
     */
    @DatabaseField(columnName = "creditLimit")
    private String creditLimit;

    /**
     * 还款日
     */
    @DatabaseField(columnName = "repaymentDate")
    private int repaymentDate;

    @DatabaseField(columnName = "bankType")
    private int bankType;
    /**
     * 是否隐藏 1隐藏、0不隐藏
     */
    @DatabaseField(columnName = "hidden")
    private int hidden;

    /**
     * 存储值与同步数据的 isSystem 取反
     */
    @DatabaseField(columnName = "isSystem")
    private int isSystem;

    private String balance;

    /**
     * 排序索引
     */
    @DatabaseField(columnName = SORT_INDEX)
    private int sortIndex;

    /**
     * 是否账本总额计算
     */
    @DatabaseField(columnName = INCLUDE_TOTAL, defaultValue = "0")
    private int includeTotal;

    @DatabaseField(columnName = WALLET_BANK_ICON)
    private String bankIcon;

    @DatabaseField(columnName = WALLET_BILL_DATE)
    private int billDate;

    /**
     * No sync path sets lastBillDate; it changes only through its setter and copy(), so server
     * overwrites keep the local value.
     */
    @DatabaseField(columnName = WALLET_LAST_BILL_DATE)
    private long lastBillDate;

    public WalletAccountNode() {

    }

    /**
     * Builds a node for a wallet received from the server. The guid becomes the record's objectId,
     * the created time fills both ymd_hms and create_time, and sync_status 1 marks the row as
     * already in step with the server. Unlike the two put methods, this constructor does not set
     * update_status. walletAccountUUID, md5Hash and lastBillDate are not set here.
     */
    public WalletAccountNode(SyncWalletAccountNode walletNode) {
        this();
        this.getRecordNode().setObjectId(walletNode.getGuid());
        this.getRecordNode().setSync_status(1);
        this.getRecordNode().setYmd_hms(walletNode.getCreatedTime());
        this.getRecordNode().setCreate_time(walletNode.getCreatedTime());
        this.getRecordNode().setUpdate_time(walletNode.getUpdatedTime());
        this.getRecordNode().setData_uuid(walletNode.getData_uuid());

        this.walletAccountType = walletNode.getAccountInfoType();
        this.name = walletNode.getName();
        this.roles = walletNode.getRoles();
        this.bankName = walletNode.getBankName();
        this.creditLimit = walletNode.getCreditLimit();
        this.repaymentDate = walletNode.getRepaymentDate();
        // hidden is stored as 1 or 0. isSystem is inverted: a server wallet flagged as system is
        // stored as 0, and one not flagged is stored as 1.
        this.hidden = walletNode.isHidden() ? 1 : 0;
        this.isSystem = walletNode.isIsSystem() ? 0 : 1;
        this.sortIndex = walletNode.getSortIndex();
        this.includeTotal = walletNode.getIncludeTotal();
        this.bankIcon = walletNode.getBankIcon();
        this.billDate = walletNode.getBillDate();
        this.bankType = walletNode.getBankType();
    }


    /**
     * Overwrites this node with the server's data and returns this, so calls can be chained. It
     * does everything the constructor does and also sets update_status to 2 (UPDATE_SUCCESS).
     * walletAccountUUID, md5Hash, balance and lastBillDate keep their local values.
     */
    public WalletAccountNode putSyncWalletNode(SyncWalletAccountNode walletNode) {
        this.walletAccountType = walletNode.getAccountInfoType();
        this.name = walletNode.getName();
        this.roles = walletNode.getRoles();
        this.bankName = walletNode.getBankName();
        this.creditLimit = walletNode.getCreditLimit();
        this.repaymentDate = walletNode.getRepaymentDate();
        this.hidden = walletNode.isHidden() ? 1 : 0;
        this.isSystem = walletNode.isIsSystem() ? 0 : 1;
        this.sortIndex = walletNode.getSortIndex();
        this.includeTotal = walletNode.getIncludeTotal();
        this.bankIcon = walletNode.getBankIcon();
        this.billDate = walletNode.getBillDate();
        this.bankType = walletNode.getBankType();
        this.getRecordNode().setYmd_hms(walletNode.getCreatedTime());
        this.getRecordNode().setCreate_time(walletNode.getCreatedTime());
        this.getRecordNode().setUpdate_time(walletNode.getUpdatedTime());
        this.getRecordNode().setSync_status(1);
        this.getRecordNode().setUpdate_status(2);
        this.getRecordNode().setObjectId(walletNode.getGuid());
        this.getRecordNode().setData_uuid(walletNode.getData_uuid());
        return this;
    }

    /**
     * Overwrites this node from a server wallet the same way putSyncWalletNode does, with two
     * differences: it keeps the local includeTotal, and it takes the server's hidden flag outright
     * only when isPutHidden is true. It returns this.
     */
    public WalletAccountNode putSyncRepeatWalletNode(SyncWalletAccountNode walletNode, boolean isPutHidden) {
        this.walletAccountType = walletNode.getAccountInfoType();
        this.name = walletNode.getName();
        this.roles = walletNode.getRoles();
        this.bankName = walletNode.getBankName();
        this.creditLimit = walletNode.getCreditLimit();
        this.repaymentDate = walletNode.getRepaymentDate();

        // With isPutHidden false, the wallet stays hidden only if both sides hide it. Local 1 with
        // the server hidden stays 1; local 1 with the server visible becomes 0; local 0 stays 0
        // whatever the server says.
        if (isPutHidden) {
            this.hidden = walletNode.isHidden() ? 1 : 0;
        } else if (this.hidden == 0 || !walletNode.isHidden()) {
            this.hidden = 0;
        }

        // Same inversion as in the constructor: a server value of true is stored as 0.
        this.isSystem = walletNode.isIsSystem() ? 0 : 1;
        this.sortIndex = walletNode.getSortIndex();
        this.bankIcon = walletNode.getBankIcon();
        this.billDate = walletNode.getBillDate();
        this.bankType = walletNode.getBankType();
        this.getRecordNode().setYmd_hms(walletNode.getCreatedTime());
        this.getRecordNode().setCreate_time(walletNode.getCreatedTime());
        this.getRecordNode().setUpdate_time(walletNode.getUpdatedTime());
        this.getRecordNode().setSync_status(1);
        this.getRecordNode().setUpdate_status(2);
        this.getRecordNode().setObjectId(walletNode.getGuid());
        this.getRecordNode().setData_uuid(walletNode.getData_uuid());
        return this;
    }

    public String getWalletAccountUUID() {
        return walletAccountUUID;
    }

    public void setWalletAccountUUID(String walletAccountUUID) {
        this.walletAccountUUID = walletAccountUUID;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public void setMd5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    public int getWalletAccountType() {
        return walletAccountType;
    }

    public void setWalletAccountType(int walletAccountType) {
        this.walletAccountType = walletAccountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public int getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(int repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getIncludeTotal() {
        return includeTotal;
    }

    public void setIncludeTotal(int includeTotal) {
        this.includeTotal = includeTotal;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public int getBillDate() {
        return billDate;
    }

    public void setBillDate(int billDate) {
        this.billDate = billDate;
    }

    public long getLastBillDate() {
        return lastBillDate;
    }

    public void setLastBillDate(long lastBillDate) {
        this.lastBillDate = lastBillDate;
    }

    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }

    /**
     * Duplicates this node and gives the copy its own RecordNode through RecordNode.copy(), so
     * status changes on one do not reach the other. The id is kept, so both describe the same row.
     * balance is copied even though it is not persisted.
     */
    public WalletAccountNode copy() {
        WalletAccountNode node = new WalletAccountNode();
        node.setRecordNode(this.getRecordNode().copy());
        node.setId(this.getId());
        node.setCreditLimit(this.creditLimit);
        node.setRepaymentDate(this.repaymentDate);
        node.setBankName(this.bankName);
        node.setWalletAccountType(this.walletAccountType);
        node.setWalletAccountUUID(this.walletAccountUUID);
        node.setBalance(this.balance);
        node.setHidden(this.hidden);
        node.setIsSystem(this.isSystem);
        node.setMd5Hash(this.md5Hash);
        node.setName(this.name);
        node.setRoles(this.roles);
        node.setSortIndex(this.sortIndex);
        node.setIncludeTotal(this.includeTotal);
        node.setBankIcon(this.bankIcon);
        node.setBillDate(this.billDate);
        node.setLastBillDate(this.lastBillDate);
        node.setBankType(this.bankType);
        return node;
    }
}
