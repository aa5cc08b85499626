/*
 * Account record mapped by ORMLite to the account_book table. Only fields marked @DatabaseField
 * become columns: objects such as attachments, geoNode and labelNode live only in memory, and
 * their JSON text is kept in matching string columns. The sync constructors take a SyncBookNode or
 * a GroupBillNode, fill the record node returned by getRecordNode() with ids, times and wallet
 * data, and serialize nested objects with PinkJSON. The overloads run one of those constructors
 * first and then add an identifier or wallet UUIDs. copy gives a new object whose record node is
 * copied, while the other references are shared.
 */
package com.alvovik.account.node.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.sync.GroupBillNode;
import com.alvovik.account.base.net.net.node.sync.SyncBookNode;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.VideoAttachment;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 用来表示一条记账记录 保存在数据库中
 */

@DatabaseTable(tableName = "account_book")
public class AccountBookNode extends BaseNode implements Serializable {
    public static final String IDENTIFIER = "identifier";
    public static final String MONEY_TYPE = "money_type";
    public static final String NOTE = "note";
    public static final String MONEY = "money";
    public static final String LABEL = "label";
    public static final String LBS = "lbs";
    public static final String TAGLABLE = "tagName";
    public static final String BILL_TYPE = "billType";
    public static final String STATIS_LBS = "statisLbs";


    /**
     * 该记录属于的账户对象
     */
    private AccountNode accountNode;

    private AccountTypeNode typeNode;

    private List<String> photoPaths;


    @DatabaseField(columnName = IDENTIFIER)
    private String identifier;
    @DatabaseField(columnName = NOTE)
    private String note;
    /**
     * In the sync constructors, 0 stands for category "expenses" and 1 for any other category. The
     * WantPurchaseNode constructor always sets 0.
     */
    @DatabaseField(columnName = MONEY_TYPE)
    private int money_type;
    /**
     * The amount is stored as text rather than as a number, so it keeps exactly the form it
     * arrived in. Callers must parse it before doing arithmetic.
     */
    @DatabaseField(columnName = MONEY, dataType = DataType.STRING)
    private String money;
    /**
     * Holds labelNode's JSON text when the record comes from a SyncBookNode. labelNode itself is
     * not a column, so after a database load only this string is filled.
     */
    @DatabaseField(columnName = LABEL)
    private String label;
    private LabelNode labelNode;
    @DatabaseField(columnName = BILL_TYPE, defaultValue = "0")
    private int billType;
    /**
     * attachments is the in-memory object and attachment is its JSON text column. The sync
     * constructors fill both, but each setter changes only its own field.
     */
    private Attachments attachments;
    @DatabaseField(columnName = "attachment")
    private String attachment;
    /**
     * geoNode pairs with the lbs column in the same way. getInputMedalBuffer tests lbs, not
     * geoNode.
     */
    private GeoNode geoNode;
    @DatabaseField(columnName = LBS)
    private String lbs;

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    @DatabaseField(columnName = TAGLABLE)
    private String tagname;

    /**
     * Holds JSON text only and has no object counterpart. The SyncBookNode constructor fills it;
     * the GroupBillNode constructor does not.
     */
    @DatabaseField(columnName = STATIS_LBS)
    private String statisLbs;
    /***
     * 钱包账户
     */
    private WalletAccountNode fromWalletAccountNode;
    private WalletAccountNode toWalletAccountNode;

    /***
     * 记账本归属，这个没存数据库
     */
    private WalletAccountNode belongWalletAccountNode;

    /***
     * 记录统计对象，这个没存数据库
     */
    private EventDayNode eventDayNode;

    /**
     * Not a column, and no constructor here sets it. It is set only through setVideoAtt and is
     * carried over by copy.
     */
    private VideoAttachment videoAtt;

    /**
     * Target shape for jsonToObject: fastjson maps the JSON keys images and paths onto these
     * public fields.
     */
    static class ImagePath {
        public List<ImagesBean> images;

        public class ImagesBean {
            public String path;
            public int updateStatus;
        }

        public List<String> paths;
    }

    /**
     * Returns null when the input is null or "", and otherwise the result of fastjson's parse.
     * "".equals(null) is false, so the null test that follows still catches null without an
     * exception. Parse errors are not caught here and reach the caller.
     */
    public static ImagePath jsonToObject(String jsonOfImgs) {
        ImagePath imagePath = null;
        if (!"".equals(jsonOfImgs) && jsonOfImgs != null) {
            imagePath = JSON.parseObject(jsonOfImgs, ImagePath.class);
        }

        return imagePath;
    }

    /**
     * Builds a comma-separated code list. It always starts with 2; it adds 3 unless the int stored
     * under "keep_first_got_bean" plus the uid equals getCurrentDate() + 1; it adds 4 when there
     * is at least one photo path and 5 when lbs is non-empty. For example, no stored match, two
     * photos and an empty lbs give "2,3,4". Because "2," is always appended, the final substring
     * always has a trailing comma to drop.
     */
    public String getInputMedalBuffer() {//输入勋章的buffer
        StringBuffer sb = new StringBuffer();
        sb.append("2,");
        if (SPUtils.getInt(FApplication.appContext, "keep_first_got_bean" + PeopleNodeManager.getInstance().getUid()) != (CalendarUtil.getCurrentDate() + 1)) {
            sb.append("3,");
        }

        if (photoPaths != null) {
            if (photoPaths.size() > 0) {
                sb.append("4,");
            }
        }

        if (lbs != null && !"".equals(lbs)) {
            sb.append("5,");
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Returns the size of photoPaths, or 0 when the list is null. Entries are counted as given,
     * duplicates included.
     */
    public int getPhotos() {
        int i = 0;
        if (photoPaths != null) {
            i = photoPaths.size();
        }
        return i;
    }

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads, and copy uses this
     * constructor too.
     */
    public AccountBookNode() {

    }

    /**
     * Builds a local record from a SyncBookNode. The record node gets the guid as objectId,
     * sync_status 1, the remote times and the type, origin, ownership and account ids. The note,
     * tag, amount and JSON copies of the attachments, location, statistics location and label
     * follow.
     */
    public AccountBookNode(SyncBookNode syncBookNode) {
        super();
        //同步过来设置id
        getRecordNode().setObjectId(syncBookNode.getGuid());
        getRecordNode().setSync_status(1);
        getRecordNode().setYmd_hms(syncBookNode.getCreated_time());
        getRecordNode().setCreate_time(syncBookNode.getBookCreateTime());
        getRecordNode().setUpdate_time(syncBookNode.getUpdatedTime());
        getRecordNode().setAccountBookType(syncBookNode.getAccountBookType());
        getRecordNode().setFromWhere(syncBookNode.getFromWhere());
        getRecordNode().setEventBillStatus(syncBookNode.getEventBillStatus());

        getRecordNode().setBook_belong_other(syncBookNode.getBook_belong_other());
        getRecordNode().setData_uuid(syncBookNode.getData_uuid());
        getRecordNode().setAccount_id(syncBookNode.getAccount_guid());

        note = syncBookNode.getRemark();
        tagname = syncBookNode.getTagName();

        // Maps "expenses" to 0 and every other value to 1. A null category also gives 1, because
        // TextUtils.equals is false when only one side is null.
        money_type = TextUtils.equals("expenses", syncBookNode.getCategory()) ? 0 : 1;
        money = syncBookNode.getMoney();
        // getAttachments() must be non-null here, because its result is used directly. Only the
        // converted value is null-checked, and attachment stays null when that value is null.
        attachments = syncBookNode.getAttachments().syncToClient();

        if (attachments != null) {
            attachment = PinkJSON.toJSON(attachments).toString();
        }

        // When there is no location, lbs stays null, and getInputMedalBuffer then adds no 5.
        geoNode = syncBookNode.getLbs();
        if (geoNode != null) {
            lbs = PinkJSON.toJSON(geoNode).toString();
        }

        if (syncBookNode.getStatisLbs() != null) {
            statisLbs = PinkJSON.toJSON(syncBookNode.getStatisLbs()).toString();
        }
        // 钱包账户
        getRecordNode().setWalletAccountType(syncBookNode.getWalletAccountType());
        // The inner-bill flag is stored on the record node as 1 for true and 0 for false.
        getRecordNode().setWalletAccountInnerBill(syncBookNode.isInnerBill() ? 1 : 0);

        labelNode = syncBookNode.getLabel();
        if (labelNode != null) {
            label = PinkJSON.toJSON(labelNode).toString();
        }
        billType = syncBookNode.getBillType();
    }

    /**
     * Applies the same mapping to a group bill, with these differences: a null or empty account
     * guid becomes "default_account", and the data owner's user id and the group id are set. No
     * book type, origin, event status, tag, statistics location or label is copied, and billType
     * stays 0.
     */
    public AccountBookNode(GroupBillNode groupBillNode) {
        super();
        //同步过来设置id
        getRecordNode().setObjectId(groupBillNode.getGuid());
        getRecordNode().setSync_status(1);
        getRecordNode().setYmd_hms(groupBillNode.getCreated_time());
        getRecordNode().setCreate_time(groupBillNode.getBookCreateTime());
        getRecordNode().setUpdate_time(groupBillNode.getUpdatedTime());

        String account_guid = groupBillNode.getAccount_guid();
        getRecordNode().setAccount_id(TextUtils.isEmpty(account_guid) ? "default_account" : account_guid);
        note = groupBillNode.getRemark();
        money_type = TextUtils.equals("expenses", groupBillNode.getCategory()) ? 0 : 1;
        money = groupBillNode.getMoney();
        attachments = groupBillNode.getAttachments().syncToClient();
        if (attachments != null) {
            attachment = PinkJSON.toJSON(attachments).toString();
        }

        geoNode = groupBillNode.getLbs();
        if (geoNode != null) {
            lbs = PinkJSON.toJSON(geoNode).toString();
        }
        // 钱包账户
        getRecordNode().setWalletAccountType(groupBillNode.getWalletAccountType());
        getRecordNode().setWalletAccountInnerBill(groupBillNode.isInnerBill() ? 1 : 0);
        getRecordNode().setData_belong_user(groupBillNode.getData_user_id());
        getRecordNode().setGroup_id(groupBillNode.getGroup_id());

    }

    /**
     * Runs the SyncBookNode constructor first, then adds the identifier and the wallet UUID,
     * neither of which that constructor sets.
     */
    public AccountBookNode(SyncBookNode syncBookNode, String identifier, String walletAccountUUID) {
        this(syncBookNode);
        this.identifier = identifier;
        getRecordNode().setWalletAccountUUID(walletAccountUUID);
    }

    /**
     * group needs at least three entries: index 0 is the wallet UUID, 1 the from-wallet UUID and 2
     * the to-wallet UUID. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public AccountBookNode(SyncBookNode syncBookNode, String[] group) {
        this(syncBookNode);
        getRecordNode().setWalletAccountUUID(group[0]);
        getRecordNode().setFromWalletAccountUUID(group[1]);
        getRecordNode().setToWalletAccountUUID(group[2]);
    }

    public AccountBookNode(GroupBillNode groupBillNode, String identifier, String walletAccountUUID) {
        this(groupBillNode);
        this.identifier = identifier;
        getRecordNode().setWalletAccountUUID(walletAccountUUID);
    }

    /**
     * Builds a record from a WantPurchaseNode. It uses account id "no_choose_account", sets
     * ymd_hms to the current time and uses money_type 0, the value the sync constructors give
     * "expenses". The money, attachments, note (taken from the title) and type come from the
     * source. Sync status and object id are not set here.
     */
    public AccountBookNode(WantPurchaseNode wantPurchaseNode) {
        super();
        getRecordNode().setAccount_id("no_choose_account");
        getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        this.money_type = 0;
        this.money = wantPurchaseNode.getMoney();
        this.attachment = wantPurchaseNode.getAttachment();
        this.attachments = wantPurchaseNode.getAttachments();
        this.note = wantPurchaseNode.getTitle();
        // typeNode is not a column, so the type chosen here is not saved by ORMLite along with the
        // row.
        setTypeNode(wantPurchaseNode.getTypeNode());
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMoney() {
        return money;
    }


    public void setMoney(String money) {
        this.money = money;
    }

    public int getMoney_type() {
        return money_type;
    }

    public void setMoney_type(int money_type) {
        this.money_type = money_type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public AccountTypeNode getTypeNode() {
        return typeNode;
    }

    public void setTypeNode(AccountTypeNode typeNode) {
        this.typeNode = typeNode;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    /**
     * True only when photoPaths is non-null and non-empty, which is the same test as getPhotos() >
     * 0.
     */
    public boolean hasSelectPhoto() {
        return !(photoPaths == null || photoPaths.size() == 0);
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getLbs() {
        return lbs;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public GeoNode getGeoNode() {
        return geoNode;
    }

    public void setGeoNode(GeoNode geoNode) {
        this.geoNode = geoNode;
    }

    public EventDayNode getEventDayNode() {
        return eventDayNode;
    }

    public void setEventDayNode(EventDayNode eventDayNode) {
        this.eventDayNode = eventDayNode;
    }

    public AccountNode getAccountNode() {
        return accountNode;
    }

    public void setAccountNode(AccountNode accountNode) {
        this.accountNode = accountNode;
    }

    public WalletAccountNode getFromWalletAccountNode() {
        return fromWalletAccountNode;
    }

    public void setFromWalletAccountNode(WalletAccountNode fromWalletAccountNode) {
        this.fromWalletAccountNode = fromWalletAccountNode;
    }

    public WalletAccountNode getToWalletAccountNode() {
        return toWalletAccountNode;
    }

    public void setToWalletAccountNode(WalletAccountNode toWalletAccountNode) {
        this.toWalletAccountNode = toWalletAccountNode;
    }

    public WalletAccountNode getBelongWalletAccountNode() {
        return belongWalletAccountNode;
    }

    public void setBelongWalletAccountNode(WalletAccountNode belongWalletAccountNode) {
        this.belongWalletAccountNode = belongWalletAccountNode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public LabelNode getLabelNode() {
        return labelNode;
    }

    public void setLabelNode(LabelNode labelNode) {
        this.labelNode = labelNode;
    }

    public VideoAttachment getVideoAtt() {
        return videoAtt;
    }

    public void setVideoAtt(VideoAttachment videoAtt) {
        this.videoAtt = videoAtt;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int bill_type) {
        this.billType = bill_type;
    }

    public String getStatisLbs() {
        return statisLbs;
    }

    public void setStatisLbs(String statisLbs) {
        this.statisLbs = statisLbs;
    }

    /**
     * Builds a new object with the same id and a record node made by that node's own copy(). Every
     * other copied field is a shared reference, so changes to the photoPaths list or to the
     * attachments, geo, video or label objects show up in both objects. typeNode, accountNode, the
     * three wallet nodes and eventDayNode are not copied and stay null. The result is declared as
     * Object, so callers must cast it.
     */
    public Object copy() {
        AccountBookNode accountBookNode = new AccountBookNode();
        accountBookNode.setId(getId());
        accountBookNode.setRecordNode(getRecordNode().copy());
        accountBookNode.setNote(note);
        accountBookNode.setMoney_type(money_type);
        accountBookNode.setMoney(money);
        accountBookNode.setIdentifier(identifier);
        accountBookNode.setAttachments(attachments);
        accountBookNode.setAttachment(attachment);
        accountBookNode.setPhotoPaths(photoPaths);
        accountBookNode.setVideoAtt(videoAtt);
        accountBookNode.setGeoNode(geoNode);
        accountBookNode.setLbs(lbs);
        accountBookNode.setStatisLbs(statisLbs);
        accountBookNode.setLabel(label);
        accountBookNode.setLabelNode(labelNode);
        accountBookNode.setBillType(billType);
        accountBookNode.setTagname(tagname);
        return accountBookNode;
    }

}
