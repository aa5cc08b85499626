/*
 * Holds an invitation summary. It has the user's own code, a flag, a count and a bean total, plus
 * a list of invited users with their avatar, name, bean reward and join time.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class InvitationNode {

    private String rec_code;
    /**
     * Because the field name already starts with is, its accessors become isIsRec and setIsRec, so
     * the JavaBeans property is named isRec. Renaming the field or its accessors changes that
     * property name.
     */
    private boolean isRec;
    private int count;
    /**
     * The total is kept as a String, while each ListBean.beans is an int, so summing the list and
     * comparing the result with this total needs a parse.
     */
    private String total_beans;
    private List<ListBean> list;

    public String getRec_code() {
        return rec_code;
    }

    public void setRec_code(String rec_code) {
        this.rec_code = rec_code;
    }

    public boolean isIsRec() {
        return isRec;
    }

    public void setIsRec(boolean isRec) {
        this.isRec = isRec;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTotal_beans() {
        return total_beans;
    }

    public void setTotal_beans(String total_beans) {
        this.total_beans = total_beans;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One invited user. An unset beans value stays 0 and an unset created_time stays 0.
     */
    public static class ListBean {

        private String avatar;
        private String username;
        private int beans;
        private long created_time;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getBeans() {
            return beans;
        }

        public void setBeans(int beans) {
            this.beans = beans;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }
    }
}
