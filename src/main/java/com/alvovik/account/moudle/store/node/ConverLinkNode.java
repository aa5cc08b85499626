/*
 * Response holding a converted click URL together with its coupon price and its validity start and
 * end times.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.node.BNode;

/**
 * 期间淘客链接转接口（通用）
 */
public class ConverLinkNode extends BNode {

    public ResultBean result;

    public static class ResultBean {
        public String click_url;
        public int coupon_price;
        public long end_time;
        public long start_time;
    }
}
