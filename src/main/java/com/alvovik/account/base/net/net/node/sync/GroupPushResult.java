/*
 * Server reply to one pushed group record: result tells whether the push was accepted, guid names
 * the record and USN is the number the server gives back for it.
 */
package com.alvovik.account.base.net.net.node.sync;

public class GroupPushResult {

    private boolean result;
    private String guid;
    private long USN;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getUSN() {
        return USN;
    }

    public void setUSN(long USN) {
        this.USN = USN;
    }
}
