/*
 * Server answer listing the shared book groups the user belongs to: a count, then one ListBean per
 * group with its state, the user's role and authority, its members and its highest data USN. Only
 * carries data; nothing here checks that count matches the size of list.
 */
package com.alvovik.account.base.net.net.node.sync;

import java.util.List;

public class GroupIntimateState {

    /**
     * Kept as received from the server, not derived from list.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * status 0 is a live group, 1 a dissolved one. maxUSN is the group's highest data USN on the server.
     */
    public static class ListBean {

        private String group_id;
        private int status;
        private int role;
        private int authority;
        /**
         * Members arrive as one string, not as a list.
         */
        private String member;
        /**
         * A long, the same width as the USN fields of GroupDataNode and GroupPullNode, so the two
         * can be compared directly.
         */
        private long maxUSN;
        private long created_time;
        private long updated_time;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public long getMaxUSN() {
            return maxUSN;
        }

        public void setMaxUSN(long maxUSN) {
            this.maxUSN = maxUSN;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public long getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(long updated_time) {
            this.updated_time = updated_time;
        }
    }
}
