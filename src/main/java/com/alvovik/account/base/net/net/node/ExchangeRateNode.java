package com.alvovik.account.base.net.net.node;

import java.util.List;

/**
 * Holds a list of currency rates. Each entry has a symbol, a rate kept as text, a title, two icon
 * urls and a time.
 */
public class ExchangeRateNode {

    /**
     * Null until setLists runs, and the getter returns this same list object.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * name is the currency symbol; price is the rate as text; time is when the rates were taken.
     */
    public static class ListsBean {

        private String name;
        /**
         * Kept as a String, so any arithmetic on the rate needs a parse first, and that parse
         * fails on text that is not a number.
         */
        private String price;
        private String title;
        /**
         * Two icon urls are kept side by side: icon_url and big_icon_url. Callers pick one by
         * size.
         */
        private String icon_url;
        private String big_icon_url;
        /**
         * A long that stays 0 when the time is absent.
         */
        private long time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getBig_icon_url() {
            return big_icon_url;
        }

        public void setBig_icon_url(String big_icon_url) {
            this.big_icon_url = big_icon_url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
