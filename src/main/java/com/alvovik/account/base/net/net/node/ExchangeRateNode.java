package com.alvovik.account.base.net.net.node;

import java.util.List;

/**
 * 汇率列表 (service/exchangerate)
 */
public class ExchangeRateNode {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * One currency. The price reads as units per dollar; time is the update time stamp.
     */
    public static class ListsBean {
        private String title;
        private String name;
        private String price;
        private long time;
        private String icon_url;
        private String big_icon_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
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
    }
}
