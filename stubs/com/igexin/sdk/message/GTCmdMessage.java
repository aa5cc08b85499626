// Stand-in for the Getui push SDK's command result. Actions as the app reads them: 10009 set
// tag, 10010 bind alias, 10011 unbind alias, 10006 receipt.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
