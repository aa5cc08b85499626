/*
 * Base data holder for every synced node type, carrying the guid, status, created and updated
 * times and a data_uuid. SyncRecode's converters set guid (and, for most types, status) on it, and
 * replace a created or updated time of 0 with the record's own value.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncNode {

    private long updatedTime;
    private long createdTime;
    private String data_uuid;

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    private String guid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public String getData_uuid() {
        return data_uuid;
    }

    public void setData_uuid(String data_uuid) {
        this.data_uuid = data_uuid;
    }
}
