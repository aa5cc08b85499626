/*
 * A data holder for one synced want-purchase entry, adding title, money, sort index, completion,
 * type guid, link and attachment data to SyncNode. SyncRecode.type2WantPurchase parses it from
 * content only when the status is 0. For any other status it uses the public no-argument
 * constructor, so every field here keeps its default.
 */
package com.alvovik.account.base.net.net.node.sync;

import com.alvovik.account.node.Attachments;

public class SyncWantPurchaseNode extends SyncNode{
    private String title;
    private String money;
    private int sortIndex;
    private int complete;
    private String type_guid;
    private String link;
    /**
     * A structured Attachments object and a plain attachment string are both kept; nothing here
     * links them, so setting one leaves the other unchanged.
     */
    private Attachments attachments;
    private String attachment;

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public SyncWantPurchaseNode(){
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

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getType_guid() {
        return type_guid;
    }

    public void setType_guid(String type_guid) {
        this.type_guid = type_guid;
    }
}
