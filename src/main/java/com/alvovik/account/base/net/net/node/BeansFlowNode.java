/*
 * Carries a bean flow history as a list of entries. Each entry has an amount, a creation time, a
 * detail text and a type code that decides whether the amount counts as gained or spent.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class BeansFlowNode {

    /**
     * Null until setBeans_list runs, and the getter returns this same list object.
     */
    private List<BeansListBean> beans_list;

    public List<BeansListBean> getBeans_list() {
        return beans_list;
    }

    public void setBeans_list(List<BeansListBean> beans_list) {
        this.beans_list = beans_list;
    }

    /**
     * type 1 adds beans, any other type spends them.
     */
    public static class BeansListBean {

        /**
         * Read together with type, which decides whether the amount adds or spends.
         */
        private int beans_num;
        private long created_time;
        private String detail;
        /**
         * An entry with no type set keeps 0, which by the rule above reads as spending, not
         * adding.
         */
        private int type;

        public int getBeans_num() {
            return beans_num;
        }

        public void setBeans_num(int beans_num) {
            this.beans_num = beans_num;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
