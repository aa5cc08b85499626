/*
 * Carries the outcome of a sync update as a success flag, a message and the last USN; it holds
 * values only, and result stays false until set.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncUpdateResult {

    private boolean result;
    private String message;
    private long lastUSN;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getLastUSN() {
        return lastUSN;
    }

    public void setLastUSN(long lastUSN) {
        this.lastUSN = lastUSN;
    }
}
