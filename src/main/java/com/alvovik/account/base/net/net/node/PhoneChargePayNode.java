/*
 * Holds a phone top-up payment. A data part carries the price, card worth, number, area and
 * platform, all as text, and an order part carries the creation time. Every class here is
 * Serializable so the whole object can be written out as one unit.
 */
package com.alvovik.account.base.net.net.node;

import java.io.Serializable;

public class PhoneChargePayNode implements Serializable {

    private DataBean data;
    private OrderInfoBean order_info;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    /**
     * The nested classes implement Serializable too, because Java serialization of the outer
     * object throws NotSerializableException on any non-null field whose class does not.
     */
    public static class DataBean implements Serializable {

        /**
         * The price and the card worth are both text, so comparing them or computing with them
         * needs a parse first.
         */
        private String price;
        private String card_worth;
        private String phone_number;
        private String area;
        private String platform;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCard_worth() {
            return card_worth;
        }

        public void setCard_worth(String card_worth) {
            this.card_worth = card_worth;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    /**
     * Holds only the order's creation time, a long that stays 0 when absent.
     */
    public static class OrderInfoBean implements Serializable {

        private long created_time;

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }
    }
}
