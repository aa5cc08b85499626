/*
 * Wraps a list of order entries, each a type string plus a detail record, and can turn an entry
 * into a SuperBeansNode.ListBean.
 */
package com.alvovik.account.node;

import java.util.List;

public class OrderListNode {

    public List<ListBean> list;
    public static class ListBean {

        public String type;
        public DetailBean detail;
        public static class DetailBean {

            public int id;
            public int beans;
            public int goods_price;
            public int goods_discount_price;
            public String img_cover;
            public int coupon_price;
            public String goods_title;
            public String title;
            public String detail;
        }

        /**
         * Copies id, title, detail, coupon_price, beans, both goods prices and img_cover into a
         * new bean. goods_title is not carried over, and start_time, end_time and img_detail stay
         * at their defaults. detail must not be null here.
         */
        public SuperBeansNode.ListBean trans(){
            SuperBeansNode.ListBean bean = new SuperBeansNode.ListBean();
            bean.id=detail.id;
            bean.title=detail.title;
            bean.detail = detail.detail;
            bean.coupon_price = detail.coupon_price;
            bean.beans = detail.beans;
            bean.goods_price=detail.goods_price;
            bean.goods_discount_price = detail.goods_discount_price;
            bean.img_cover=detail.img_cover;
            return bean;
        }
    }
}
