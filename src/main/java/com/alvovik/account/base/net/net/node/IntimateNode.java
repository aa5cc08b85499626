/*
 * Holds the answer to a group creation: a result flag, the new group id, the caller's role and
 * authority codes, and the member list as text.
 */
package com.alvovik.account.base.net.net.node;

/**
 * Answer of creating a shared (intimate) book group. member is the members list as JSON text.
 */
public class IntimateNode {

    private boolean result;
    private String group_id;
    /**
     * role and authority are both int codes, and each stays 0 when the answer leaves it out.
     */
    private int role;
    private int authority;
    private String member;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
