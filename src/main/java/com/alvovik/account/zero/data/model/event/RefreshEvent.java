/*
 * Generic refresh event: a RefreshType tag set at construction plus an optional untyped payload.
 */
package com.alvovik.account.zero.data.model.event;

public class RefreshEvent {

    public RefreshEvent(RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    public RefreshType refreshType;
    public Object data;
}
