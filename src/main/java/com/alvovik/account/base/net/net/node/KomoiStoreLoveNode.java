/*
 * The outer class has no fields of its own. Only its nested ListBean carries values: a title, a
 * cover image, a price kept as text, and the owner's user info.
 */
package com.alvovik.account.base.net.net.node;

import com.alvovik.account.moudle.userinfo.model.UserNode;

public class KomoiStoreLoveNode {
    public static class ListBean {

        private String title;
        private String cover_img;
        /**
         * The price is text, so it must be parsed before any arithmetic is done on it.
         */
        private String shop_price;
        /**
         * Uses the UserNode model from the userinfo package, so a change to that class changes
         * what this field holds.
         */
        private UserNode user_info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public UserNode getUser_info() {
            return user_info;
        }

        public void setUser_info(UserNode user_info) {
            this.user_info = user_info;
        }
    }
}
