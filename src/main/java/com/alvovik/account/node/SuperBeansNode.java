/*
 * A Serializable wrapper for a list of goods entries with bean counts, int prices and long start
 * and end times. ListBean is Serializable too, so the entries in the list can be serialized along
 * with the wrapper.
 */
package com.alvovik.account.node;

import java.io.Serializable;
import java.util.List;

public class SuperBeansNode implements Serializable {

    public List<ListBean> list;
    public static class ListBean implements Serializable {

        public int id;
        public String goods_title;
        public String img_cover;
        public int beans;
        public int coupon_price;
        public long start_time;
        public long end_time;
        public String detail;
        public int goods_price;
        public int goods_discount_price;
        public String img_detail;
        public String title;
    }
}
