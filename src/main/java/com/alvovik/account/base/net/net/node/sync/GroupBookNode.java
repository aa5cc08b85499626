package com.alvovik.account.base.net.net.node.sync;

/**
 * A book of a shared (intimate) book group: the sync book plus its owner and group.
 */
public class GroupBookNode extends SyncAccountNode {

    private int data_user_id;
    private String group_id;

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
}
