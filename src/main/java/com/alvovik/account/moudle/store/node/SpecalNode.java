/*
 * Serializable special-topic payload: a detail image plus a list of goods with prices, coupons,
 * promotions and earnings figures.
 */
package com.alvovik.account.moudle.store.node;

import java.io.Serializable;
import java.util.List;

public class SpecalNode implements Serializable {

    public String img_detail;
    public List<ListBean> list;

    public static class ListBean implements Serializable{

        public int id;
        public int type;
        public String title;
        public String detail;
        public String img_cover;
        public int volume;
        public String goods_url;
        public String goods_id;
        public int coupon_price;
        public String price_text;
        public String price_type;
        public int original_price;
        public int goods_price;
        public int postage;
        public String taobao_logo;
        public int shop_type;
        public double start_time;
        public double end_time;
        public int pid;

        public int earnSum;
        public int ceo_earn_sum;
        public List<PromotionBean> promotion_list;
        public List<String> description_list;
        public List<String> img_detail;

        /**
         * Returns ceo_earn_sum only for vip 2; 0, 1 and every other value fall back to earnSum, so
         * getEarnnum(5) gives earnSum. Unlike the other getEarnnum methods, this one makes no
         * card-vip check.
         */
        public int getEarnnum(int vip) {
            if (0 == vip) {
                return earnSum;
            }
            if (1 == vip) {
                return earnSum;
            }
            if (2==vip){
                return ceo_earn_sum;
            }
            return earnSum;
        }
    }
}
