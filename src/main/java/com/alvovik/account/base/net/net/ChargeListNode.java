/*
 * Serializable data holder for a charge-list reply: a result flag and a list of ListBean records.
 * Each record describes one order with its amount, goods name, order number, pay type, status and
 * three timestamps. The getters and setters keep the underscore field names.
 */
package com.alvovik.account.base.net.net;

import java.io.Serializable;
import java.util.List;

public class ChargeListNode implements Serializable {

    /**
     * Result flag of the reply; false is the default when nothing sets it.
     */
    private boolean result;
    /**
     * May be null when never set; the getter returns it as is, without substituting an empty list.
     */
    private List<ListBean> list;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One charge record. It is Serializable like the outer class, because serializing the outer
     * object also serializes every element of the list.
     */
    public static class ListBean implements Serializable {

        /**
         * Kept as text rather than a number; see getAmount for the null default.
         */
        private String amount;
        private String goods_name;
        private String order_sn;
        private int user_id;
        /**
         * The three times are held as longs; this class does no conversion or formatting of them.
         */
        private long updated_time;
        private long success_time;
        private long created_time;
        /**
         * pay_type and status stay raw ints, and nothing here maps them to named values.
         */
        private int pay_type;
        private int status;
        private String platform;
        private String area;
        private String card_worth;
        private String phone;

        /**
         * A null amount is replaced with "0" and stored back, so callers can parse or display it
         * without a null check. After the first call the field itself is no longer null.
         */
        public String getAmount() {
            if (amount == null) {
                amount = "0";
            }
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        /**
         * Order number as a string; it is returned unchanged, including null.
         */
        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public long getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(long updated_time) {
            this.updated_time = updated_time;
        }

        public long getSuccess_time() {
            return success_time;
        }

        public void setSuccess_time(long success_time) {
            this.success_time = success_time;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getCard_worth() {
            return card_worth;
        }

        public void setCard_worth(String card_worth) {
            this.card_worth = card_worth;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
