/*
 * A Serializable wrapper around a list of goods entries. Each entry carries int prices, URL and
 * text fields, and an isSelect flag that starts false.
 */
package com.alvovik.account.node;

import java.io.Serializable;
import java.util.List;

public class PurseListNode implements Serializable {

    public List<ListBean> list;
    public static class ListBean {

        public int id;
        public int goods_price;
        public int goods_discount_price;
        public String goods_url;
        public String img_cover;
        public int coupon_price;
        public String title;
        public String detail;
        public boolean isSelect = false;
    }
}
