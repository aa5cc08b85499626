/*
 * Maps a want_purchase row through ORMLite: a titled item with a money amount, sort order,
 * completion flag, link and attachment JSON. A constructor builds one from a server
 * SyncWantPurchaseNode. The attachment column holds PinkJSON text, and getPhoto() parses it back
 * into a list of paths each time it is called. photos, photoPath, typeNode and the Attachments
 * object have no @DatabaseField and live only in memory.
 */
package com.alvovik.account.node.db;

import android.text.TextUtils;
import android.util.Log;

import com.alvovik.account.base.net.net.node.sync.SyncWantPurchaseNode;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.util.PinkJSON;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 想购买
 */
@DatabaseTable(tableName = "want_purchase")
public class WantPurchaseNode extends BaseNode implements Serializable {
    public static final String COMPLETE = "complete";
    public static final String IDENTIFIER = "identifier";
    public static final String LINK="link";
    /**
     * 标题
     */
    @DatabaseField(columnName = "title")
    private String title;
    /**
     * 金额
     */
    @DatabaseField(columnName = "money")
    private String money;
    /**
     * A reused buffer: getPhoto() clears and refills this same list on every call, so a list
     * returned earlier changes when getPhoto() runs again.
     */
    private List<String> photos = new ArrayList<>();
    private String photoPath;

    /**
     * 排序索引
     */
    @DatabaseField(columnName = "sortIndex")
    private int sortIndex;
    /**
     * 是否完成
     */
    @DatabaseField(columnName = COMPLETE)
    private int complete;

    /**
     * Filled from the AccountTypeNode passed to the sync constructor, not from the server node
     * itself.
     */
    @DatabaseField(columnName = IDENTIFIER)
    private String identifier;
    /**
     * 类型
     */
    private AccountTypeNode typeNode;


    @DatabaseField(columnName = "attachment")
    private String attachment;

    @DatabaseField(columnName = LINK)
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public WantPurchaseNode() {

    }

    /**
     * Builds a node from server data. The identifier comes from typeNode, but typeNode itself is
     * not kept on the node. Record fields are stamped as in the other sync constructors: the guid
     * becomes objectId, the created time fills create_time and ymd_hms, and sync_status is set to
     * 1.
     */
    public WantPurchaseNode(SyncWantPurchaseNode node,AccountTypeNode typeNode) {
        this();
        this.title = node.getTitle();
        this.money = node.getMoney();
        this.sortIndex = node.getSortIndex();
        this.complete = node.getComplete();
        this.identifier=typeNode.getIdentifier();
        this.attachments = node.getAttachments();
        this.attachment = node.getAttachment();
        this.link = node.getLink();
        // When the server supplies an Attachments object, its JSON replaces the attachment string
        // read just above. When that object is null, the server's raw string is kept.
        if (attachments!=null)
        this.attachment= PinkJSON.toJSON(attachments).toString();
        this.getRecordNode().setObjectId(node.getGuid());
        this.getRecordNode().setSync_status(1);
        this.getRecordNode().setCreate_time(node.getCreatedTime());
        this.getRecordNode().setUpdate_time(node.getUpdatedTime());
        this.getRecordNode().setYmd_hms(node.getCreatedTime());
        this.getRecordNode().setData_uuid(node.getData_uuid());
    }

    /**
     * Returns the paths parsed from the attachment JSON. A null or empty attachment gives an empty
     * list. A parse failure is logged and also yields an empty list, because the list is cleared
     * before parsing.
     */
    public List<String> getPhoto() {
        try {
            photos.clear();
            if (!TextUtils.isEmpty(attachment)) {
                Attachments attachments = PinkJSON.parseObject(attachment, Attachments.class);
                photos.addAll(attachments.getPaths());
            }
        }catch (Exception e){
            Log.d("JSONException","getPhoto: ");
        }
        return photos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Parsed attachment object kept beside the attachment string. Calling setAttachments alone
     * does not change the attachment column; in the shown code only the sync constructor writes
     * this object's JSON there.
     */
    private Attachments attachments;

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public AccountTypeNode getTypeNode() {
        return typeNode;
    }

    public void setTypeNode(AccountTypeNode typeNode) {
        this.typeNode = typeNode;
    }

    /**
     * Duplicates the item with its own RecordNode. attachments is shared by reference, while
     * typeNode, when present, is duplicated through its own copy(). photos is not copied, but
     * getPhoto() rebuilds it from attachment.
     */
    public WantPurchaseNode copy() {
        WantPurchaseNode node = new WantPurchaseNode();
        node.setId(this.getId());
        node.setRecordNode(this.getRecordNode().copy());
        node.setMoney(this.money);
        node.setPhotoPath(this.photoPath);
        node.setTitle(this.title);
        node.setAttachment(this.attachment);
        node.setLink(this.link);
        node.setAttachments(this.attachments);
        node.setSortIndex(this.sortIndex);
        node.setComplete(this.complete);
        node.setIdentifier(this.identifier);
        if (typeNode!=null)
        node.setTypeNode((AccountTypeNode) this.typeNode.copy());
        return node;
    }
}
