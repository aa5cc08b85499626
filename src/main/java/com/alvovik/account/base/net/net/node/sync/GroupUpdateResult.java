/*
 * Server reply to a group update: a success flag and a USN, without the guid that GroupPushResult
 * carries.
 */
package com.alvovik.account.base.net.net.node.sync;

public class GroupUpdateResult {

    private boolean result;
    private long USN;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public long getUSN() {
        return USN;
    }

    public void setUSN(long USN) {
        this.USN = USN;
    }
}
