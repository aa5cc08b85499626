package com.alvovik.account.base.net.net.node.sync;

import com.alvovik.account.node.Attachment;

/**
 * A bill of a shared (intimate) book group: the sync bill plus the member who wrote it, the group,
 * and the first photo apart from the attachments.
 */
public class GroupBillNode extends SyncBookNode {

    private int data_user_id;
    private String group_id;
    private Attachment firstAtt;

    public int getData_user_id() {
        return data_user_id;
    }

    public void setData_user_id(int data_user_id) {
        this.data_user_id = data_user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public Attachment getFirstAtt() {
        return firstAtt;
    }

    public void setFirstAtt(Attachment firstAtt) {
        this.firstAtt = firstAtt;
    }
}
