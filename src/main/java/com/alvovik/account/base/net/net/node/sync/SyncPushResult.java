/*
 * Pairs a guid with the USN value for it; the package-private constructor limits construction by
 * new to classes in this package.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncPushResult {

    SyncPushResult(){}

    private long USN;
    private String guid;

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
}
