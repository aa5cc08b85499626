/*
 * Serializable product detail: prices, coupon, seller info with evaluation entries, images,
 * promotion and description lists, recommended goods, and the earnings each viewer tier sees. The
 * product and each recommendation compute earnings by the same card-vip and vip-level rule.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.io.Serializable;
import java.util.List;

public class StoreDetailNode implements Serializable {

    public int id;
    public int type;
    public double earnSum;
    public double ceo_earn_sum;
    public String title;
    public String detail;
    public String img_cover;
    public int volume;
    public String goods_url;
    public int is_valid;
    public String goods_id;
    /**
     * coupon_price, shop_type and collect start at 0, and activit_price starts at 9.9; they keep
     * these values when nothing assigns them.
     */
    public int coupon_price=0;
    public String price_text;
    public String price_type;
    public long original_price;
    public long goods_price;
    public int postage;
    public String taobao_logo;
    public int shop_type=0;
    public double vip_earn_sum;
    public String pid;
    public SellerBean seller;
    public double activit_price=9.9;
    public List<String>img_detail;
    public List<PromotionBean>promotion_list;
    public List<String>description_list;
    public List<RecommendBean> recommend_list;
    public long start_time;
    public long end_time;
    public int collect=0;
    /**
     * Returns a boxed Double, so the double fields are autoboxed and the result is never null.
     * Card vips get vip_earn_sum unless vip is 2. Otherwise vip 2 gives ceo_earn_sum and every
     * other value gives earnSum.
     */
    public  Double getEarnnum(int vip) {
        if (MallUserNode.getIsCardVip(FApplication.appContext)&&2!=vip){
            return vip_earn_sum;
        }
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
    public static class SellerBean implements Serializable{

        public int id;
        public String nick;
        public String shop_title;
        public String shop_picture;
        public String taobao_logo;

        public List<ShopBean> evaluate_info_list;

        public static class ShopBean implements Serializable {
            public String name;
            public String score;
            public String tag;
        }
    }

    public static class RecommendBean implements Serializable{

        /**
         * Defaults to shop type 1, whereas the outer StoreDetailNode defaults to 0.
         */
        public int shop_type=1;
        public int id;
        public int type;
        public double earnSum;
        public double ceo_earn_sum;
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
        public double vip_earn_sum;
        public double start_time;
        public double end_time;
        public List<PromotionBean> promotion_list;
        public List<String> img_detail;
        public List<String> description_list;

        /**
         * Same rule as the outer getEarnnum, but returns a primitive double; for example, a
         * non-card vip with vip 1 gets earnSum.
         */
        public double getEarnnum(int vip) {
            if (MallUserNode.getIsCardVip(FApplication.appContext)&&2!=vip){
                return vip_earn_sum;
            }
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
