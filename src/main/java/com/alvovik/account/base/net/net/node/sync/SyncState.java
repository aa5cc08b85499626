/*
 * A plain holder of five long values named for sync bookkeeping: update count, user last updated,
 * full sync before, uploaded and server time. It performs no comparison or calculation itself, and
 * each value stays 0 until its setter is called.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncState {
    private long updateCount;
    private long userLastUpdated;
    private long fullSyncBefore;
    private long uploaded;
    private long serverTime;


    public long getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(long updateCount) {
        this.updateCount = updateCount;
    }

    public long getUserLastUpdated() {
        return userLastUpdated;
    }

    public void setUserLastUpdated(long userLastUpdated) {
        this.userLastUpdated = userLastUpdated;
    }

    public long getFullSyncBefore() {
        return fullSyncBefore;
    }

    public void setFullSyncBefore(long fullSyncBefore) {
        this.fullSyncBefore = fullSyncBefore;
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
