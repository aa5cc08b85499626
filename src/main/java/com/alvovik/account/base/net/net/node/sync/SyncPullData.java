/*
 * Holds one pulled batch from the sync server: the server time, a chunk high USN, an update count
 * and the list of SyncRecode records. It only stores values; each listed record is turned into a
 * model through its own sync2Model method.
 */
package com.alvovik.account.base.net.net.node.sync;

import java.util.List;

public class SyncPullData {

    private long serverTime;
    private long chunkHighUSN;
    private long updateCount;
    /**
     * Stays null until set, because no empty list is supplied by default.
     */
    private List<SyncRecode> records;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getChunkHighUSN() {
        return chunkHighUSN;
    }

    public void setChunkHighUSN(long chunkHighUSN) {
        this.chunkHighUSN = chunkHighUSN;
    }

    public long getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(long updateCount) {
        this.updateCount = updateCount;
    }

    public List<SyncRecode> getRecords() {
        return records;
    }

    public void setRecords(List<SyncRecode> records) {
        this.records = records;
    }
}
