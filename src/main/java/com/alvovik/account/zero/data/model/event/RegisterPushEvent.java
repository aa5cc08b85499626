/*
 * Event carrying the device token from a successful push registration.
 */
package com.alvovik.account.zero.data.model.event;

public class RegisterPushEvent {
    public String deviceToken;

    public RegisterPushEvent(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
