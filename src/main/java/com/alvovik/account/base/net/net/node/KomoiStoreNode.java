/*
 * Holds the store list as entries with id, title, category, category code, cover image, online
 * time, collect and share counts, and owner info. KomoiStoreItemEntity keeps one of these entries
 * as its bean for a store item row, so field changes here reach those rows as well.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;
import com.alvovik.account.moudle.userinfo.model.UserNode;

public class KomoiStoreNode {

    /**
     * Null until setList runs, and the getter returns this same list object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * category_type 0 heads a goods list named by category. online_time is in milliseconds.
     */
    public static class ListBean {

        /**
         * The id is a String, so ids are compared as text, not as numbers.
         */
        private String id;
        private String title;
        private String category;
        /**
         * An entry whose category_type is never set keeps 0, so it is taken as the head of a goods
         * list named by category.
         */
        private int category_type;
        private String cover_img;
        private long online_time;
        /**
         * The collect and share counts are longs and stay 0 when absent.
         */
        private long coll_count;
        private long share_count;
        /**
         * The owner info uses the same UserNode type as KomoiStoreLoveNode.ListBean.
         */
        private UserNode user_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getCategory_type() {
            return category_type;
        }

        public void setCategory_type(int category_type) {
            this.category_type = category_type;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public long getOnline_time() {
            return online_time;
        }

        public void setOnline_time(long online_time) {
            this.online_time = online_time;
        }

        public long getColl_count() {
            return coll_count;
        }

        public void setColl_count(long coll_count) {
            this.coll_count = coll_count;
        }

        public long getShare_count() {
            return share_count;
        }

        public void setShare_count(long share_count) {
            this.share_count = share_count;
        }

        public UserNode getUser_info() {
            return user_info;
        }

        public void setUser_info(UserNode user_info) {
            this.user_info = user_info;
        }
    }
}
