package com.alvovik.account.base.net.net.node;

/**
 * Progress of a Pink data import: 2 failed, 3 finished, anything else still running.
 */
public class ImportStatusNode {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
