/*
 * Event carrying a login status: logged in, logged out or expired.
 */
package com.alvovik.account.zero.data.model.event;

public class LogStatusEvent {
    public enum LogStatus {
        LOG_IN,
        LOG_OUT,
        EXPIRED
    }

    public LogStatus status;
}
