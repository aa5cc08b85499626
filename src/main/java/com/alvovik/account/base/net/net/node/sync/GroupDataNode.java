/*
 * Holds one record of a group pull as the server sends it and turns it into a typed model.
 * type2Model picks the node class from struct and parses content with PinkJSON. It then fills
 * owner, group and times that the content lacks from the record's own fields, and finally stamps
 * guid and status on whatever came out. The result is typed Object, so callers must cast it by
 * struct.
 */
package com.alvovik.account.base.net.net.node.sync;

import android.text.TextUtils;

import com.alvovik.account.util.PinkJSON;

/**
 * One record of a shared (intimate) book group pull. struct uses the SyncRecode codes: BILL, TYPE
 * and BOOK become GroupBillNode, GroupTypeNode and GroupBookNode; other structs give null.
 */
public class GroupDataNode {

    /**
     * Update sequence number of this record on the server; type2Model does not copy it into the
     * model.
     */
    private long USN;
    private String guid;
    private int struct;
    private String content;
    /**
     * Copied to the model as is; for BILL only the value 0 lets content be parsed at all.
     */
    private int status;
    private int user_id;
    private String group_id;
    private long created_time;
    /**
     * Fallbacks for the model's createdTime and updatedTime, used only when content left them 0.
     */
    private long updated_time;

    /**
     * Parses content into the node for struct. guid and status always come from the record; owner,
     * group and the two times only where content left them empty. Null when content does not parse.
     */
    public Object type2Model() {
        // Stays null when parsing failed, and then the common step below is skipped.
        SyncNode model;
        switch (struct) {
            case SyncRecode.BILL:
                // As in SyncRecode.type2BookNode, only status 0 parses content.
                GroupBillNode bill = status == 0 ? PinkJSON.parseObject(content, GroupBillNode.class) : new GroupBillNode();
                if (bill != null) {
                    if (bill.getData_user_id() == 0) bill.setData_user_id(user_id);
                    if (TextUtils.isEmpty(bill.getGroup_id())) bill.setGroup_id(group_id);
                    // The bill's own time field is separate from SyncNode's createdTime set
                    // further down; both fall back to the same record time.
                    if (bill.getCreated_time() == 0) bill.setCreated_time(created_time);
                    if (bill.getBookCreateTime() == 0) bill.setBookCreateTime(created_time);
                }
                model = bill;
                break;
            case SyncRecode.TYPE:
                GroupTypeNode type = PinkJSON.parseObject(content, GroupTypeNode.class);
                if (type != null) {
                    if (type.getData_user_id() == 0) type.setData_user_id(user_id);
                    if (TextUtils.isEmpty(type.getGroup_id())) type.setGroup_id(group_id);
                }
                model = type;
                break;
            case SyncRecode.BOOK:
                GroupBookNode book = PinkJSON.parseObject(content, GroupBookNode.class);
                if (book != null) {
                    if (book.getData_user_id() == 0) book.setData_user_id(user_id);
                    if (TextUtils.isEmpty(book.getGroup_id())) book.setGroup_id(group_id);
                }
                model = book;
                break;
            // Unknown structs return before the common step, so nothing is stamped on them.
            default:
                return null;
        }
        // Runs after every branch, so guid and status from the record always override whatever the
        // content carried, while the two times are filled only when they are 0.
        if (model != null) {
            model.setGuid(guid);
            model.setStatus(status);
            if (model.getCreatedTime() == 0) model.setCreatedTime(created_time);
            if (model.getUpdatedTime() == 0) model.setUpdatedTime(updated_time);
        }
        return model;
    }

    public long getUSN() {
        return USN;
    }

    public void setUSN(long USN) {
        this.USN = USN;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getStruct() {
        return struct;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public long getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(long updated_time) {
        this.updated_time = updated_time;
    }
}
