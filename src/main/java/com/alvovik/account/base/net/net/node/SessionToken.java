/*
 * Carries a single session token string, which is null until it is set.
 */
package com.alvovik.account.base.net.net.node;

public class SessionToken {

    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
