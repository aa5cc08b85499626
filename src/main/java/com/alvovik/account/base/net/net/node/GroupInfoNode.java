package com.alvovik.account.base.net.net.node;

/**
 * Holds a group answer made of a result flag, a group id as text and a username.
 */
public class GroupInfoNode {

    /**
     * False when absent, as with any unset boolean.
     */
    private boolean result;
    private String group_id;
    private String username;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
