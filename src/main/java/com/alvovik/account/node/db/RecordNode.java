/*
 * Maps one row of the record table through ORMLite. Each row holds the bookkeeping that sits
 * beside a stored entity: timestamps, a server object id, a data uuid, user and group ownership,
 * and two status flags that track sync with the server. The public String constants repeat the
 * column names so query code can name columns without literals, and several field annotations take
 * their column names from them, so changing such a constant renames that column. Entity nodes such
 * as wallets and want-purchase items each reach one RecordNode through getRecordNode(). They stamp
 * its ids and statuses when server data arrives and duplicate it through copy().
 */
package com.alvovik.account.node.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用来记录是否修改过的数据
 */
@DatabaseTable(tableName = "record")
public class RecordNode implements Serializable {
    /**
     * Column-name constants for query code. They mix naming styles ("objectId" beside
     * "create_time"), and each must match its column exactly. The ones used inside annotations
     * below are tied to the schema by the compiler; the others must be kept equal to their
     * columnName literals by hand.
     */
    public static String ID = "id";
    public static String CREATE_TIME = "create_time";
    public static String UPDATE_TIME = "update_time";
    public static String TYPE = "type";
    public static String OBJECT_ID = "objectId";
    public static String OBJECT_IDS = "objectIds";
    public static String SECOND_ID = "second_id";
    public static String YMD_HMS = "ymd_hms";
    public static String USER_ID = "user_id";
    public static String XXT_USER_ID = "xxt_user_id";
    public static String ACCOUNT_ID = "account_id";
    public static String SYNC_STATUS = "sync_status";
    public static String UPDATE_STATUS = "update_status";
    /**
     * Values for sync_status. They are not in numeric order: 9 marks a row that needs no sync. The
     * sync paths in the node classes write the literal 1, which equals SYNC_HAD.
     */
    public static final int NOT_SYNC = 0;// 本地未同步
    public static final int SYNC_HAD = 1;// 本地已同步
    public static final int SYNC_NO_NEED = 9;// 本地无需同步
    public static final int SYNC_DELETE = 2;// 本地删除

    /**
     * Values for update_status. The put methods in the node classes write the literal 2, which
     * equals UPDATE_SUCCESS, after overwriting a node from server data.
     */
    public static final int UPDATE_NOT = 0;// 本地未更新
    public static final int UPDATE_HAD = 1;// 本地已更新
    public static final int UPDATE_SUCCESS = 2;// 云端同步服务器

    /**
     * The same string is declared in WalletAccountNode for its own column, so both tables use one
     * column name for the wallet uuid.
     */
    public static final String WALLET_ACCOUNT_UUID = "walletAccountUUID";



    public static final String ACCOUNT_BOOK_TYPE = "accountBookType";// 账本类型


    public static final String EVENT_BILL_STATUS = "eventBillStatus";// 事件账单类型
    public static final String FROM_WHERE = "fromWhere"; // 账本来源
    public static final String TO_WALLET_ACCOUNT_UUID = "toWalletAccountUUID";
    public static final String FROM_WALLET_ACCOUNT_UUID = "fromWalletAccountUUID";
    public static final String WALLET_ACCOUNT_INNER_BILL = "walletAccountInnerBill";
    public static final String WALLET_ACCOUNT_TYPE = "walletAccountType";

    public static final String GROUP_ID = "group_id"; // 所属组
    public static final String DATA_BELONG_USER = "data_belong_user"; // 所属用户

    public static final String DATA_UUID = "data_uuid"; // 数据uuid

    public static final String BOOK_BELONG_OTHER = "book_belong_other"; // 账本从其他ID弄过来的

    /**
     * Generated by the database on insert. A node built in code holds 0 until ORMLite writes the
     * assigned id back after create.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "create_time")
    private long create_time;
    /**
     * When a node is filled from sync data, create_time and update_time take the server's created
     * and updated times unchanged.
     */
    @DatabaseField(columnName = "update_time")
    private long update_time;
    @DatabaseField(columnName = "type")
    private int type;
    // 服务器上有id，方便后面的操作
    @DatabaseField(columnName = "objectId")
    private String objectId;
    @DatabaseField(columnName = "objectIds")
    private String objectIds;
    // 标志字段，用来关联显示
    @DatabaseField(columnName = "second_id")
    private int second_id;
    /**
     * The sync paths set this from the server's created time, the same value given to create_time.
     */
    @DatabaseField(columnName = "ymd_hms")
    private long ymd_hms;
    @DatabaseField(columnName = "user_id")
    private int user_id;

    @DatabaseField(columnName = "account_id")
    private String account_id;
    @DatabaseField(columnName = "xxt_user_id")
    private String xxt_user_id;
    /**
     * Holds one of the sync_status values above; every sync path shown sets it to 1 once server
     * data has been copied in.
     */
    @DatabaseField(columnName = "sync_status")
    private int sync_status;
    /**
     * Holds one of the update_status values; the put methods set it to 2, while the sync
     * constructors leave it untouched.
     */
    @DatabaseField(columnName = "update_status")
    private int update_status;
    @DatabaseField(columnName = WALLET_ACCOUNT_UUID)
    private String walletAccountUUID;

    @DatabaseField(columnName = TO_WALLET_ACCOUNT_UUID)
    private String toWalletAccountUUID;
    @DatabaseField(columnName = FROM_WALLET_ACCOUNT_UUID)
    private String fromWalletAccountUUID;
    /**
     * These four int columns declare a default of 0 in the schema, which matches the Java default
     * for an unset int field.
     */
    @DatabaseField(columnName = WALLET_ACCOUNT_INNER_BILL, defaultValue = "0")
    private int walletAccountInnerBill;
    @DatabaseField(columnName = WALLET_ACCOUNT_TYPE)
    private int walletAccountType;

    @DatabaseField(columnName = EVENT_BILL_STATUS, defaultValue = "0")
    private int eventBillStatus;


    @DatabaseField(columnName = ACCOUNT_BOOK_TYPE, defaultValue = "0")
    private int accountBookType;// 账本类型

    @DatabaseField(columnName = FROM_WHERE, defaultValue = "0")
    private int fromWhere;


    @DatabaseField(columnName = GROUP_ID)
    private String group_id;


    @DatabaseField(columnName = DATA_BELONG_USER)
    private int data_belong_user;


    /**
     * The sync paths pass the server node's data_uuid through unchanged, alongside its guid as
     * objectId.
     */
    @DatabaseField(columnName = DATA_UUID)
    private String data_uuid;


    @DatabaseField(columnName = BOOK_BELONG_OTHER)
    private String book_belong_other;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSecond_id() {
        return second_id;
    }

    public void setSecond_id(int second_id) {
        this.second_id = second_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getYmd_hms() {
        return ymd_hms;
    }

    public void setYmd_hms(long ymd_hms) {
        this.ymd_hms = ymd_hms;
    }

    public String getXxt_user_id() {
        return xxt_user_id;
    }

    public void setXxt_user_id(String xxt_user_id) {
        this.xxt_user_id = xxt_user_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getWalletAccountUUID() {
        return walletAccountUUID;
    }

    public void setWalletAccountUUID(String walletAccountUUID) {
        this.walletAccountUUID = walletAccountUUID;
    }

    public String getToWalletAccountUUID() {
        return toWalletAccountUUID;
    }

    public void setToWalletAccountUUID(String toWalletAccountUUID) {
        this.toWalletAccountUUID = toWalletAccountUUID;
    }

    public String getFromWalletAccountUUID() {
        return fromWalletAccountUUID;
    }

    public void setFromWalletAccountUUID(String fromWalletAccountUUID) {
        this.fromWalletAccountUUID = fromWalletAccountUUID;
    }

    public int getWalletAccountInnerBill() {
        return walletAccountInnerBill;
    }

    public void setWalletAccountInnerBill(int walletAccountInnerBill) {
        this.walletAccountInnerBill = walletAccountInnerBill;
    }

    public int getWalletAccountType() {
        return walletAccountType;
    }

    public void setWalletAccountType(int walletAccountType) {
        this.walletAccountType = walletAccountType;
    }


    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getData_belong_user() {
        return data_belong_user;
    }

    public void setData_belong_user(int data_belong_user) {
        this.data_belong_user = data_belong_user;
    }

    public int getAccountBookType() {
        return accountBookType;
    }

    public void setAccountBookType(int accountBookType) {
        this.accountBookType = accountBookType;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getEventBillStatus() {
        return eventBillStatus;
    }

    public void setEventBillStatus(int eventBillStatus) {
        this.eventBillStatus = eventBillStatus;
    }

    /**
     * Static accessor for NOT_SYNC; it returns the constant, not this record's sync_status.
     */
    public static int getNotSync() {
        return NOT_SYNC;
    }

    public String getData_uuid() {
        return data_uuid;
    }

    public void setData_uuid(String data_uuid) {
        this.data_uuid = data_uuid;
    }


    public String getBook_belong_other() {
        return book_belong_other;
    }

    public void setBook_belong_other(String book_belong_other) {
        this.book_belong_other = book_belong_other;
    }

    /**
     * Builds a new RecordNode carrying every mapped field, id included, so the copy still refers
     * to the same row. Every field is an int, long or String, so the copy shares no mutable state
     * with this node, and a status change on one does not show on the other.
     */
    public RecordNode copy() {
        RecordNode node = new RecordNode();
        node.setId(this.id);
        node.setSecond_id(this.second_id);
        node.setType(this.type);
        node.setObjectId(this.objectId);
        node.setObjectIds(this.objectIds);
        node.setSync_status(this.sync_status);
        node.setUpdate_status(this.update_status);

        node.setYmd_hms(this.ymd_hms);

        node.setCreate_time(this.create_time);
        node.setXxt_user_id(this.xxt_user_id);
        node.setAccount_id(this.account_id);
        node.setUser_id(this.user_id);

        node.setUpdate_time(this.update_time);
        node.setWalletAccountUUID(this.walletAccountUUID);
        node.setWalletAccountType(this.walletAccountType);
        node.setFromWalletAccountUUID(this.fromWalletAccountUUID);
        node.setToWalletAccountUUID(this.toWalletAccountUUID);
        node.setWalletAccountInnerBill(this.walletAccountInnerBill);

        node.setGroup_id(this.group_id);
        node.setData_belong_user(this.data_belong_user);
        node.setAccountBookType(this.accountBookType);
        node.setEventBillStatus(this.eventBillStatus);
        node.setFromWhere(this.fromWhere);
        node.setBook_belong_other(this.book_belong_other);
        node.setData_uuid(this.data_uuid);

        return node;
    }
}
