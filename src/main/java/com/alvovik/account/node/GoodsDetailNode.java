/*
 * Response model for one goods item: a message plus a DetailModel whose public fields hold prices,
 * timing, images, coupon data and ownership.
 */
package com.alvovik.account.node;

import java.io.Serializable;

public class GoodsDetailNode implements Serializable {
    public String msg = "";
    public DetailModel detail;

    public static class DetailModel implements Serializable {

        public int id;
        public String title;
        public String goods_title;
        public int goods_price;
        public int beans;
        public long start_time;
        /**
         * end_time is in seconds. getGoodsStatus divides the millisecond clock by 1000 and returns
         * -1 once the result reaches end_time, before it looks at own. With the clock at 5,000 ms,
         * end_time 5 gives -1 even when own is 1, and end_time 6 with own 0 gives 0.
         */
        public long end_time;
        public String img_cover;
        public String img_detail;
        public String coupon_url;
        public int coupon_price;
        public String detail;
        // 是否购买过
        public int own = 0;
        public int goods_discount_price;

        /**
         * 获取该周边是否购买过
         *
         * @return 是否购买过 为1时已经购买
         */
        public int getOwnForPaper() {
            // Returns the raw own flag; unlike getGoodsStatus, it ignores end_time.
            return own;
        }

        /**
         * 当前周边状态
         *
         * @return -1:不可购买 0未购买 1已购买
         */
        public int getGoodsStatus() {
            // 已过结束时间则不可购买
            if (System.currentTimeMillis() / 1000 >= end_time) return -1;
            // 可购买但是未购买
            if (own == 0) return 0;
            // 购买完成
            return 1;
        }
    }
}
