/*
 * Bill record of sync: amount, category and type, remark and tag, two times, attachments, label,
 * locations, the accounts involved and several kind flags, on top of SyncNode. GroupBillNode
 * extends it for shared groups. GroupDataNode.type2Model fills its created_time and bookCreateTime
 * from the record when they are 0, apart from SyncNode's own createdTime. Most fields have no
 * default; only attachments starts non-null.
 */
package com.alvovik.account.base.net.net.node.sync;

import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.LabelNode;

/**
 * Built by SyncRecode.type2BookNode for struct BILL, from the keys SyncBuild.getBillJson writes.
 * created_time is the bill's own time (ymd_hms), bookCreateTime when it was written down.
 */
public class SyncBookNode extends SyncNode {

    /**
     * The amount is kept as a string, so no rounding happens here; turning it into a number is up
     * to the reader.
     */
    private String money;
    private String category;
    private String type_guid;
    private String system_id;
    private String remark;
    private String tagName;
    private long created_time;
    /**
     * A long like created_time; 0 means unset, which is the value type2Model tests before it falls
     * back to the record time.
     */
    private long bookCreateTime;
    private String account_guid;
    /**
     * Starts empty, so a record whose content has no attachments still answers syncToClient().
     */
    private Attachments attachments = new Attachments();
    /**
     * Null until set; unlike attachments it has no default, so readers must check it.
     */
    private LabelNode label;
    private int billType;
    /**
     * lbs and statisLbs are both GeoNode and set independently; neither has a default.
     */
    private GeoNode lbs;
    private GeoNode statisLbs;
    private int walletAccountType;
    /**
     * innerBill, belongAccount_guid, fromAccount_guid and toAccount_guid are kept as received;
     * nothing here makes them agree with each other.
     */
    private boolean innerBill;
    private String belongAccount_guid;
    private String fromAccount_guid;
    private String toAccount_guid;
    private int accountBookType;
    private int fromWhere;
    private int eventBillStatus;
    private String book_belong_other;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType_guid() {
        return type_guid;
    }

    public void setType_guid(String type_guid) {
        this.type_guid = type_guid;
    }

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public long getBookCreateTime() {
        return bookCreateTime;
    }

    public void setBookCreateTime(long bookCreateTime) {
        this.bookCreateTime = bookCreateTime;
    }

    public String getAccount_guid() {
        return account_guid;
    }

    public void setAccount_guid(String account_guid) {
        this.account_guid = account_guid;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    /**
     * Passing null replaces the empty default, so getAttachments can then return null.
     */
    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public LabelNode getLabel() {
        return label;
    }

    public void setLabel(LabelNode label) {
        this.label = label;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public GeoNode getLbs() {
        return lbs;
    }

    public void setLbs(GeoNode lbs) {
        this.lbs = lbs;
    }

    public GeoNode getStatisLbs() {
        return statisLbs;
    }

    public void setStatisLbs(GeoNode statisLbs) {
        this.statisLbs = statisLbs;
    }

    public int getWalletAccountType() {
        return walletAccountType;
    }

    public void setWalletAccountType(int walletAccountType) {
        this.walletAccountType = walletAccountType;
    }

    public boolean isInnerBill() {
        return innerBill;
    }

    public void setInnerBill(boolean innerBill) {
        this.innerBill = innerBill;
    }

    public String getBelongAccount_guid() {
        return belongAccount_guid;
    }

    public void setBelongAccount_guid(String belongAccount_guid) {
        this.belongAccount_guid = belongAccount_guid;
    }

    public String getFromAccount_guid() {
        return fromAccount_guid;
    }

    public void setFromAccount_guid(String fromAccount_guid) {
        this.fromAccount_guid = fromAccount_guid;
    }

    public String getToAccount_guid() {
        return toAccount_guid;
    }

    public void setToAccount_guid(String toAccount_guid) {
        this.toAccount_guid = toAccount_guid;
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

    public String getBook_belong_other() {
        return book_belong_other;
    }

    public void setBook_belong_other(String book_belong_other) {
        this.book_belong_other = book_belong_other;
    }
}
